/*
 * Maps the dialog's button constant to a boolean. Only BUTTON_POSITIVE gives true, so the negative
 * and any neutral button both report false; the dialog dismisses itself after the click.
 */
package app.core.ui.widget;

import android.content.DialogInterface;

/**
 * Reports MessageDialog's OK as true and Cancel as false.
 */
public class MessageDialogClickListener implements DialogInterface.OnClickListener {

    public final MessageDialog.ResultListener listener;

    public MessageDialogClickListener(MessageDialog.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onResult(which == DialogInterface.BUTTON_POSITIVE);
    }
}
