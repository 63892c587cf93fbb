/*
 * Polls every 500 ms by reposting itself on the splash handler until the activity is resumed and
 * the float permission check passes, then calls checkPermissions and stops reposting.
 */
package app.assist.main.activity;

import app.core.common.util.permission.FloatPermissionManager;

import com.nx.main.activity.SplashActivity;

/**
 * 每 500 毫秒轮询一次，直到标志就绪且权限检查通过后继续启动。
 */
public class SplashReadyChecker implements Runnable {

    public final SplashActivity activity;

    public SplashReadyChecker(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (!SplashActivity.isResumed(activity) ||
                !FloatPermissionManager.getInstance().checkPermission(activity)) {
            SplashActivity.getHandler(activity).postDelayed(this, 500);
        } else {
            activity.checkPermissions();
        }
    }
}
