/*
 * Reverses MainHandler's message 256 layout: hides the retry button, shows the wait panel, then
 * posts message 257 to the service handler.
 */
package app.assist.main.activity;

import app.core.ui.widget.AppHelper;

import android.view.View;

import com.nx.main.activity.MainActivity;

/**
 * 点击重试按钮处理。
 */
public class ModeSwitchClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ModeSwitchClickListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getRetryButton(activity).setVisibility(View.GONE);
        MainActivity.getWaitPanel(activity).setVisibility(View.VISIBLE);
        // The layout swap comes first, so the wait panel shows before the request is queued.
        AppHelper.getServiceHandler().obtainMessage(257).sendToTarget();
    }
}
