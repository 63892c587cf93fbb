/*
 * Shows an AlertDialog with the message and two buttons that share one click listener, which turns
 * the pressed button into a boolean. Back and outside taps cannot close the dialog, so the
 * listener always gets its answer through a button.
 */
package app.core.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A modal OK/Cancel question in an activity.
 */
public class MessageDialog {

    public static void showMessageDialog(Activity activity, String message, ResultListener listener) {
        MessageDialogClickListener click = new MessageDialogClickListener(listener);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", click)
                .setNegativeButton("取消", click)
                .setCancelable(false)
                .show();
    }

    public interface ResultListener {
        void onResult(boolean confirmed);
    }
}
