/*
 * Stop notice run on the main handler. It clears the started flag, switches the menu back to the
 * play item, and shows a stop tip when the run-tip setting allows it.
 */
package engine.core.main.service;

import app.core.ui.widget.AppHelper;

import com.nx.main.service.MainService;

public class StopNotifyTask implements Runnable {
    public final ScriptRunLoop owner;

    public StopNotifyTask(ScriptRunLoop owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainService.setStarted(owner.service, false);
        MainService.showPlayMenu(owner.service);
        if (AppHelper.isShowRunTip(owner.service)) {
            AppHelper.showRunTip("停止运行");
        }
    }
}
