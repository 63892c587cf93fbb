/*
 * Tells the plugin loader the application is ready, then asks it to start; MainActivity opens only
 * when start returns false, and the splash activity always finishes.
 */
package app.assist.main.activity;

import android.content.Intent;

import com.nx.main.activity.MainActivity;
import com.nx.main.activity.SplashActivity;
import com.nx.sdk.PluginLoader;

/**
 * 插件未启动时打开主界面，然后结束当前页面。
 */
public class SplashLaunchTask implements Runnable {

    public final SplashActivity activity;

    public SplashLaunchTask(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        PluginLoader.getInstance().onReady(activity.getApplication());
        if (!PluginLoader.getInstance().start(activity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // Reorder-to-front brings an existing MainActivity in the task forward instead of
            // stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
