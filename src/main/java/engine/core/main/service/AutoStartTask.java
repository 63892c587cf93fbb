/*
 * Runnable that turns the script on through toggleScript(true), but does nothing while the service
 * reports itself busy.
 */
package engine.core.main.service;

import com.nx.main.service.MainService;

public class AutoStartTask implements Runnable {
    public final MainService service;

    public AutoStartTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!MainService.isBusy(service)) {
            service.toggleScript(true);
        }
    }
}
