package engine.core.main.service;

import com.nx.main.service.MainService;

public class DelayedOverlayTask implements Runnable {
    public final MainService service;
    public final float targetAlpha;

    public DelayedOverlayTask(MainService service, float alpha) {
        this.service = service;
        this.targetAlpha = alpha;
    }

    /**
     * Skipped while busy; otherwise shows the menu with both flags true and the stored alpha.
     */
    @Override
    public void run() {
        if (!MainService.isBusy(service)) {
            service.updateFloatMenu(true, true, 1.0F, targetAlpha);
        }
    }
}
