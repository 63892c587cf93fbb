/*
 * Polls every second while accessibility is enabled and stops once the permission-request check
 * returns true. If accessibility is off, it ends at once without reposting.
 */
package engine.core.main.service;

import app.assist.impl.AssistHelper;

import com.nx.main.service.MainService;

public class ScriptWaitTask implements Runnable {
    public final MainService service;

    public ScriptWaitTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (AssistHelper.isAccessibilityEnabled(service)) {
            if (AssistHelper.checkPermissionRequest(service)) {
                return;
            }
            MainService.getMainHandler(service).postDelayed(this, 1000L);
        }
    }
}
