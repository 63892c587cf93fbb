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
     * Stops the script first, then refreshes the floating window to reflect the stop.
     */
    @Override
    public void onItemClick() {
        AssistController.getInstance().stopScript();
        MainService.getFloatWindow(service).toggleMenu();
    }
}
