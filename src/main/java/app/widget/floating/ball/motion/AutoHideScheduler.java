package app.widget.floating.ball.motion;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * One delayed hide per view; the subclass hides the view when message 1 arrives.
 */
public abstract class AutoHideScheduler extends Handler {

    public AutoHideScheduler() {
        super(Looper.getMainLooper());
    }

    public void schedule(View view, int delayMs) {
        // A new schedule replaces the pending one.
        removeMessages(1, view);
        sendMessageDelayed(obtainMessage(1, view), delayMs);
    }

    public void cancel(View view) {
        removeMessages(1, view);
    }
}
