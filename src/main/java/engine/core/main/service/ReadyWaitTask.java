/*
 * Polls every 200 ms on the main handler until the service has a script handler, then runs the
 * script once. There is no retry limit.
 */
package engine.core.main.service;

import com.nx.main.service.MainService;

public class ReadyWaitTask implements Runnable {
    public final MainService service;

    public ReadyWaitTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (MainService.getScriptHandler(service) == null) {
            MainService.getMainHandler(service).postDelayed(this, 200L);
        } else {
            service.runScript();
        }
    }
}
