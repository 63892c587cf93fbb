/*
 * Builds a white vertical panel with a message and two buttons once, in the constructor, then adds
 * or removes it as an overlay window through WindowManager. The showing flag keeps adds and
 * removes paired: repeated showMessage calls only swap the text, and dismiss while hidden does
 * nothing. A click reports true for the confirm button and false for the other, but leaves the box
 * up, so the callback decides whether to dismiss it.
 */
package app.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assist.floating.menu.FloatWindowParams;

/**
 * A yes/no box a service can show over other apps (an overlay window, not an Activity dialog):
 * showMessage puts the question up, each answer goes to the ResultCallback, dismiss takes it down.
 */
public class MessageBox implements View.OnClickListener {

    public interface ResultCallback {
        void onResult(boolean accepted);
    }

    public final ResultCallback callback;
    public final WindowManager windowManager;
    public final LinearLayout layout;
    public final TextView message;
    public final Button yes;
    public final Button no;
    /**
     * Tracks whether the layout is attached to the window manager. Adding an attached view again,
     * or removing one that is not attached, would throw.
     */
    public boolean showing = false;

    public MessageBox(Context context, ResultCallback callback) {
        this.callback = callback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 32, 32, 16);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        yes = new Button(context);
        yes.setText("确定");
        yes.setOnClickListener(this);
        no = new Button(context);
        no.setText("取消");
        no.setOnClickListener(this);
        // The cancel button is added before the confirm button, so with END gravity the confirm
        // button sits rightmost.
        buttons.addView(no);
        buttons.addView(yes);
        layout.addView(buttons);
    }

    public void showMessage(String text) {
        message.setText(text);
        if (!showing) {
            WindowManager.LayoutParams params = FloatWindowParams.create(layout.getContext(), true);
            params.gravity = Gravity.CENTER;
            // The same layout object is reused for every showing, so it must be removed before it
            // can be added again.
            windowManager.addView(layout, params);
            showing = true;
        }
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(layout);
            showing = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so anything other than yes is the refusal.
        callback.onResult(v == yes);
    }
}
