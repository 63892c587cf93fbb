/*
 * Sets the splash progress bar to the message's arg1; any exception while getting or updating the
 * bar is swallowed, so that message has no effect.
 */
package app.assist.main.activity;

import android.os.Handler;
import android.os.Message;

import com.nx.main.activity.SplashActivity;

/**
 * 更新进度条。
 */
public class SplashProgressHandler extends Handler {

    public final SplashActivity activity;

    public SplashProgressHandler(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        int progress = msg.arg1;
        try {
            SplashActivity.getProgressBar(activity).setProgress(progress);
        } catch (Exception e) {
        }
    }
}
