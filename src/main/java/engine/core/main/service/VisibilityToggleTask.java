/*
 * Runnable that updates the floating menu with the stored flag as the first argument, the second
 * flag false, and fixed values 1.0 and 0.5.
 */
package engine.core.main.service;

import com.nx.main.service.MainService;

public class VisibilityToggleTask implements Runnable {
    public final MainService service;
    public final boolean visible;

    public VisibilityToggleTask(MainService service, boolean visible) {
        this.service = service;
        this.visible = visible;
    }

    @Override
    public void run() {
        service.updateFloatMenu(visible, false, 1.0F, 0.5F);
    }
}
