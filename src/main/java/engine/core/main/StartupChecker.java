package engine.core.main;

import app.core.ui.widget.AppHelper;

import com.nx.main.App;

public class StartupChecker implements Runnable {
    public final App app;

    public StartupChecker(App app) {
        this.app = app;
    }

    /**
     * Starts app services only in the main process, and only while the splash has not started.
     */
    @Override
    public void run() {
        if (AppHelper.isMainProcess(app) && !AppHelper.isSplashStarted()) {
            app.startAppServices();
        }
    }
}
