package engine.core.main.service;

import app.assist.floating.menu.view.MenuItem;

import com.nx.assist.AssistNative;
import com.nx.main.service.MainService;

public class ConsoleEventTask extends MenuItem {
    public final MainService service;

    public ConsoleEventTask(MainService service, int resId) {
        super(resId);
        this.service = service;
    }

    /**
     * The menu closes on every click, but user event 0 reaches the native side only once
     * started.
     */
    @Override
    public void onItemClick() {
        MainService.getFloatMenu(service).closeMenu();
        if (MainService.isStarted(service)) {
            AssistNative.onUserEvent(0);
        }
    }
}
