/*
 * Logs a waiting line, then blocks in 500 ms sleeps until the assist controller reports ready,
 * marks the keyguard disabled, logs that startup begins and launches the main screen.
 */
package app.assist.main.activity;

import app.assist.impl.AssistController;

import app.core.ui.widget.AppHelper;

import com.nx.main.activity.SplashActivity;

/**
 * 等待底层引擎就绪的任务。
 */
public class SplashWaitTask implements Runnable {

    public final SplashActivity activity;

    public SplashWaitTask(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        SplashActivity.logMessage(activity, "等待中:*", false);
        // There is no timeout and interrupts are swallowed, so this loop must run off the main
        // thread.
        while (true) {
            if (AssistController.getInstance().isReady()) break;
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }

        AppHelper.markKeyguardDisabled();
        SplashActivity.appendLog(activity, "环境初始化完成开始启动", false, true);
        SplashActivity.launchMain(activity);
    }
}
