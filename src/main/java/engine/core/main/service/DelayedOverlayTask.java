package engine.core.main.service;

import com.nx.main.service.MainService;

public class DelayedOverlayTask implements Runnable {
    public final MainService service;
    public final float y;

    public DelayedOverlayTask(MainService service, float y) {
        this.service = service;
        this.y = y;
    }

    /**
     * Skipped while busy; otherwise shows the menu with both flags true and the stored height
     * fraction.
     */
    @Override
    public void run() {
        if (!MainService.isBusy(service)) {
            service.updateFloatMenu(true, true, 1.0F, y);
        }
    }
}
