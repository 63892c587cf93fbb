/*
 * Runnable that calls prepareScript on the service once, on whichever thread runs it, with no
 * checks.
 */
package engine.core.main.service;

import com.nx.main.service.MainService;

public class ServiceCallTask implements Runnable {
    public final MainService service;

    public ServiceCallTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.prepareScript();
    }
}
