/*
 * Self-rescheduling Runnable that saves the last launch time and then reposts itself on the main
 * handler every 5 seconds, with no stop condition.
 */
package engine.core.main.service;

import app.core.ui.widget.AppHelper;

import com.nx.main.service.MainService;

public class PeriodicTask implements Runnable {
    public final MainService service;

    public PeriodicTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppHelper.saveLastLaunchTime(service);
        MainService.getMainHandler(service).postDelayed(this, 5000L);
    }
}
