/*
 * SplashInitTask's update-check callback: when the check is done, it starts the environment check,
 * then clears the activity's work-thread reference.
 */
package app.assist.main.activity;

import app.core.ui.widget.AppUpdater;

import com.nx.main.activity.SplashActivity;

/**
 * 更新检查回调后触发环境检查，并清除工作线程引用。
 */
public class SplashInitCallback implements AppUpdater.UpdateCallback {

    public final SplashInitTask owner;

    public SplashInitCallback(SplashInitTask task) {
        this.owner = task;
    }

    @Override
    public void onCheckDone() {
        SplashActivity.triggerEnvironmentCheck(owner.activity);
        SplashActivity.setWorkThread(owner.activity, null);
    }
}
