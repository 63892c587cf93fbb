package engine.core.main.service;

import app.assist.floating.menu.view.MenuItem;
import app.core.ui.widget.AppHelper;

import com.nx.main.service.MainService;

public class ScriptShowStopTask extends MenuItem {
    public final MainService service;

    public ScriptShowStopTask(MainService service, int resId) {
        super(resId);
        this.service = service;
    }

    /**
     * Closes the menu, then sends message 258 to the UI handler, ignoring any failure doing
     * so.
     */
    @Override
    public void onItemClick() {
        MainService.getFloatMenu(service).closeMenu();
        try {
            AppHelper.getUiHandler().obtainMessage(258).sendToTarget();
        } catch (Exception ignored) {
        }
    }
}
