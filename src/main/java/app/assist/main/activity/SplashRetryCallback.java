package app.assist.main.activity;

import app.plugin.loader.AdController;

import com.nx.main.activity.SplashActivity;

/**
 * 回调时重新检查运行环境。
 */
public class SplashRetryCallback implements AdController.AdCallback {

    public final SplashActivity activity;

    public SplashRetryCallback(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void onAdFinished() {
        // Each time an ad finishes, the update check runs, then the environment check.
        activity.runEnvCheck();
    }
}
