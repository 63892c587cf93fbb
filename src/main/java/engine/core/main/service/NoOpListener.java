package engine.core.main.service;

import app.core.ui.view.util.VelocityListener;

import com.nx.main.service.MainService;

/**
 * Both callbacks are empty, so the menu opening and closing has no effect here.
 */
public class NoOpListener implements VelocityListener {
    public final MainService service;

    public NoOpListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onMenuClose() {
    }

    @Override
    public void onMenuOpen() {
    }
}
