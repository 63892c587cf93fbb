/*
 * Floating-menu item whose click only calls runScript on the service and does not close the menu.
 */
package engine.core.main.service;

import app.assist.floating.menu.view.MenuItem;

import com.nx.main.service.MainService;

public class ScriptRunTask extends MenuItem {
    public final MainService service;

    public ScriptRunTask(MainService service, int resId) {
        super(resId);
        this.service = service;
    }

    @Override
    public void onItemClick() {
        service.runScript();
    }
}
