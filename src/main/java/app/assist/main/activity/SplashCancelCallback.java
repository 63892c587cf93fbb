/*
 * Both callbacks, splash done and cancel, have the same effect: each sets the splash activity's
 * need-app-setting-check flag to true.
 */
package app.assist.main.activity;

import app.assist.impl.ExitListener;

import com.nx.main.activity.SplashActivity;

/**
 * 完成或取消时都置位检查标志。
 */
public class SplashCancelCallback implements ExitListener {

    public final SplashActivity activity;

    public SplashCancelCallback(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void onSplashDone() {
        SplashActivity.setNeedAppSettingCheck(activity, true);
    }

    @Override
    public void onCancel() {
        SplashActivity.setNeedAppSettingCheck(activity, true);
    }
}
