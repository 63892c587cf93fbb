/*
 * Main-thread handler that reacts only to message 256, showing the retry button and hiding the
 * wait panel; every other message is ignored.
 */
package app.assist.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nx.main.activity.MainActivity;

/**
 * 主界面消息处理器。
 */
public class MainHandler extends Handler {

    public final MainActivity activity;

    public MainHandler(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 256) {
            MainActivity.getRetryButton(activity).setVisibility(View.VISIBLE);
            MainActivity.getWaitPanel(activity).setVisibility(View.GONE);
        }
    }
}
