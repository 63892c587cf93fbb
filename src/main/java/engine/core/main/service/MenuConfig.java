package engine.core.main.service;

import app.assist.floating.menu.Config;

import com.nx.main.service.MainService;

/**
 * The floating menu's configuration in MainService: the back key, like a collapse, takes the menu
 * off the screen and leaves the floating view.
 */
public class MenuConfig extends Config {
    public final MainService service;

    public MenuConfig(MainService service, int iconSize, int screenWidth, int screenHeight) {
        super(iconSize, screenWidth, screenHeight);
        this.service = service;
    }

    @Override
    public void onCollapse() {
        service.updateFloatMenu(true, false, 1.0F, 0.5F);
    }

    @Override
    public void onBackKey() {
        service.updateFloatMenu(true, false, 1.0F, 0.5F);
    }
}
