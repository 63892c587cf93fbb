/*
 * Start notice run on the main handler. It updates the floating menu with flags true and false,
 * shows a start tip if enabled, vibrates if allowed, then switches to the stop menu.
 */
package engine.core.main.service;

import app.core.ui.widget.AppHelper;
import app.core.ui.widget.PreferenceHelper;

import com.nx.main.service.MainService;

public class StartNotifyTask implements Runnable {
    public final ScriptRunLoop owner;

    public StartNotifyTask(ScriptRunLoop owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.service.updateFloatMenu(true, false, 1.0F, 0.5F);
        if (AppHelper.isShowRunTip(owner.service)) {
            AppHelper.showRunTip("开始运行");
        }
        // Vibration defaults to on when the preference has never been stored.
        if (PreferenceHelper.getPreferenceBoolean(owner.service.getApplicationContext(), AppHelper.KEY_VIBRATE, true)) {
            AppHelper.vibrate(1000);
        }
        MainService.showStopMenu(owner.service);
    }
}
