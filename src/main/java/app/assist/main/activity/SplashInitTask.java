/*
 * Starts an update check for the splash activity, passing a SplashInitCallback built on this task
 * so the callback reaches the activity.
 */
package app.assist.main.activity;

import app.core.ui.widget.AppUpdater;

import com.nx.main.activity.SplashActivity;

/**
 * 调用更新检查，并在回调中继续启动流程。
 */
public class SplashInitTask implements Runnable {

    public final SplashActivity activity;

    public SplashInitTask(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        AppUpdater.getInstance().checkUpdate(activity, new SplashInitCallback(this));
    }
}
