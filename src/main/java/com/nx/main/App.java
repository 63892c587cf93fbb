/*
 * Sets up the application process and gives other screens a way to start MainService. onCreate
 * hands this context to AppHelper and loads the native library before any AssistNative call. In
 * the main process only, it initialises the native SDK with the version read from resources,
 * installs the plugin, schedules the job service, and starts the web task server and script
 * updater. In every process it then queues a startup check for five seconds later and initialises
 * the plugin loader, ad controller and web view. The two start helpers differ only in when they
 * add the "start" action to the MainService intent.
 */
package com.nx.main;

import app.assist.impl.AssistController;
import app.assist.impl.AssistHelper;
import app.assist.impl.ScriptUpdater;
import app.assist.impl.WebTaskServer;
import app.plugin.loader.AdController;
import engine.core.main.StartupChecker;
import app.core.ui.widget.AppHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.main.service.JobSchedulerService;
import com.nx.main.service.MainService;
import com.nx.sdk.PluginLoader;

/**
 * @ClassName: App
 */
public class App extends Application {

    /**
     * Created in onCreate on the thread that runs it, and used only to delay the startup check.
     */
    public Handler mHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.initContext(this);

        AssistNative.loadLibrary();
        mHandler = new Handler();

        // Application.onCreate runs once in each of the app's processes, so the SDK and the
        // long-lived servers are set up only in the main one.
        if (AppHelper.isMainProcess(this)) {
            // The version resource must hold plain integer text; anything else throws
            // NumberFormatException and ends onCreate here.
            int appver = Integer.parseInt(getResources().getString(R.string.apk_verInt));
            AssistNative.sdkInit(this, 0, appver);
            AssistNative.installPlugin();
            // The other long-lived parts: the keep-alive job, the web task server and the engine.
            JobSchedulerService.schedule(this);
            WebTaskServer.startServerAfter(new WebTaskServer(this), 0);
            new ScriptUpdater().start();
        }

        // 5000 ms, so StartupChecker runs about five seconds after creation on the handler's
        // thread.
        mHandler.postDelayed(new StartupChecker(this), 5000);
        PluginLoader.getInstance().init(this);
        AdController.getInstance().init(this);
        AssistHelper.initX5WebView(this);
        // The assist controller is set up here only when a navigation bar is reported;
        // MainActivity checks isInitialized and sets it up itself otherwise.
        if (AppHelper.hasNavigationBar(this)) {
            AssistController.getInstance().init(this);
        }
    }

    /**
     * The "start" action is added only when the stored run state and checkScriptRunState are both
     * true; with runState true and the flag false, the service gets a bare intent.
     */
    public static void startMainService(Context context, final boolean checkScriptRunState) {
        Intent intent = new Intent(context, MainService.class);
        boolean runState = AppHelper.getScriptRunState(context);
        Log.i("NX","runState:"+runState);
        if (runState && checkScriptRunState){
            intent.putExtra("action", "start");
        }
        // From Android 8.0 on, a service started from the background must be started as a
        // foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * When there is a navigation bar and autorun is enabled, the plugin loader is told first and
     * "start" is always sent. Otherwise this falls back to startMainService with the check on, so
     * "start" goes only if the stored run state is true.
     */
    public void startAppServices() {
        if (AppHelper.hasNavigationBar(this) && AppHelper.isAutorunEnabled(this)) {
            PluginLoader.getInstance().onReady(this);
            Intent intent = new Intent(this, MainService.class);
            intent.putExtra("action", "start");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0,9.0
                this.startForegroundService(intent);
            } else {
                this.startService(intent);
            }
        } else {
            startMainService(this,true);
        }
    }

}
