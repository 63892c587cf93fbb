/*
 * Runnable that holds menu coordinates and, when run, updates the floating menu with both flags
 * true at the stored x and y.
 */
package engine.core.main.service;

import com.nx.main.service.MainService;

public class DelayedToggleTask implements Runnable {
    public final MainService service;
    public final float x;
    public final float y;

    public DelayedToggleTask(MainService service, float x, float y) {
        this.service = service;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        service.updateFloatMenu(true, true, x, y);
    }
}
