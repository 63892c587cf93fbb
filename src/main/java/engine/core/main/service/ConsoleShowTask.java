package engine.core.main.service;

import app.assist.floating.menu.view.MenuItem;

import com.nx.assist.AssistNative;
import com.nx.main.service.MainService;

public class ConsoleShowTask extends MenuItem {
    public final MainService service;

    public ConsoleShowTask(MainService service, int resId) {
        super(resId);
        this.service = service;
    }

    /**
     * Closes the menu before asking the native side to show the console.
     */
    @Override
    public void onItemClick() {
        MainService.getFloatMenu(service).closeMenu();
        AssistNative.showConsole(true);
    }
}
