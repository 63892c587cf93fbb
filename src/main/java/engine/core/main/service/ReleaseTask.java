package engine.core.main.service;

import com.nx.main.service.MainService;

public class ReleaseTask implements Runnable {
    public final MainService service;

    public ReleaseTask(MainService service) {
        this.service = service;
    }

    /**
     * Closes the menu and nothing else, so reposting is harmless.
     */
    @Override
    public void run() {
        MainService.getFloatMenu(service).closeMenu();
    }
}
