package engine.core.main.service;

import app.assist.floating.menu.view.MenuItem;

import com.nx.main.service.MainService;

public class ScriptStopCheckTask extends MenuItem {
    public final MainService service;

    public ScriptStopCheckTask(MainService service, int resId) {
        super(resId);
        this.service = service;
    }

    /**
     * The menu closes only when toggleScript(false) returns true; otherwise it stays
     * unchanged.
     */
    @Override
    public void onItemClick() {
        if (service.toggleScript(false)) {
            MainService.getFloatMenu(service).closeMenu();
        }
    }
}
