/*
 * Runs the script on the calling thread, with start and stop notices posted to the main handler on
 * either side of the run.
 */
package engine.core.main.service;

import app.core.ui.widget.AppHelper;

import com.nx.assist.AssistNative;
import com.nx.main.service.MainService;
import com.nx.sdk.PluginAppProxy;
import com.nx.sdk.PluginLoader;

public class ScriptRunLoop implements Runnable {
    public final MainService service;

    public ScriptRunLoop(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MainService.getMainHandler(service).post(new StartNotifyTask(this));
        do {
            PluginAppProxy pluginProxy = PluginLoader.getInstance().getPluginAppProxy();

            if (pluginProxy != null) {
                pluginProxy.onScriptStart();
            }
            // The run flag is true only while AssistNative.start executes, and the plugin hooks
            // are called around it when a proxy exists.
            AppHelper.setScriptRunState(service, true);
            AssistNative.start(true);
            AppHelper.setScriptRunState(service, false);

            if (pluginProxy != null) {
                pluginProxy.onScriptStop();
            }
            AssistNative.notifyDbgStop();

            // Another pass runs only when a force stop was flagged, which is cleared first, and
            // shouldLoop still returns true. Otherwise the loop ends after one pass.
            if (MainService.isForceStop(service)) {
                MainService.setForceStop(service, false);
            } else {
                break;
            }
        } while (service.shouldLoop());
        // The semaphore is released after the loop ends and before the stop notice is posted.
        MainService.getSemaphore(service).release();
        MainService.getMainHandler(service).post(new StopNotifyTask(this));
    }
}
