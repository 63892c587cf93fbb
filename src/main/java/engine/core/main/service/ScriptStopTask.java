/*
 * Floating-menu item that stops the script through the shared AssistController instance. The
 * service is used only to reach its menu.
 */
package engine.core.main.service;

import app.assist.floating.menu.view.MenuItem;
import app.assist.impl.AssistController;

import com.nx.main.service.MainService;

public class ScriptStopTask extends MenuItem {
    public final MainService service;

    public ScriptStopTask(MainService service, int resId) {
        super(resId);
        this.service = service;
    }

    /**
     * Stops the script first, then closes the menu.
     */
    @Override
    public void onItemClick() {
        // This goes through the controller singleton, not through the service's own stopScript.
        AssistController.getInstance().stopScript();
        MainService.getFloatMenu(service).closeMenu();
    }
}
