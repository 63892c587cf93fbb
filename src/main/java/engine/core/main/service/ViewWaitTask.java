/*
 * Polls every 200 ms on the main handler until the service has a script handler, then refreshes
 * the menu once. There is no retry limit.
 */
package engine.core.main.service;

import com.nx.main.service.MainService;

public class ViewWaitTask implements Runnable {
    public final MainService service;

    public ViewWaitTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (MainService.getScriptHandler(service) == null) {
            MainService.getMainHandler(service).postDelayed(this, 200L);
        } else {
            service.refreshMenu();
        }
    }
}
