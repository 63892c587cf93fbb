/*
 * Sends the task to the background, then either calls the controller's getTimeout when auto launch
 * is set, or posts message 260 to the service handler.
 */
package app.assist.main.activity;

import app.core.ui.widget.AppHelper;

import android.os.Handler;
import android.view.View;

import com.nx.main.activity.MainActivity;

/**
 * 返回桌面的点击事件。
 */
public class BackClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackClickListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.moveTaskToBack(true);
        if (AppHelper.isAutoLaunch()) {
            MainActivity.getController(activity).getTimeout();
        } else {
            try {
                // A null handler or any exception skips the message, but the task has already been
                // sent to the background.
                Handler serviceHandler = AppHelper.getServiceHandler();
                if (serviceHandler != null) {
                    serviceHandler.obtainMessage(260).sendToTarget();
                }
            } catch (Exception e) {
            }

        }
    }
}
