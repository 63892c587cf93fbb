/*
 * Acts on a dialog result: only a confirmed result moves the task to the background and, when the
 * activity has a controller, calls its getIndex; a declined result does nothing.
 */
package app.assist.main.activity;

import app.core.ui.widget.MessageDialog;

import com.nx.main.activity.MainActivity;

/**
 * 确认后将任务移到后台并通知控制器。
 */
public class MainBackCallback implements MessageDialog.ResultListener {

    public final MainActivity activity;

    public MainBackCallback(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            activity.moveTaskToBack(true);
            if (MainActivity.getController(activity) != null) {
                MainActivity.getController(activity).getIndex();
            }
        }
    }
}
