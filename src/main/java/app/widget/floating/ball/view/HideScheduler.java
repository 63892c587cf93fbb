package app.widget.floating.ball.view;

import android.os.Message;

import app.widget.floating.ball.motion.AutoHideScheduler;

/**
 * Auto-hide of the floating ball: parks it half off-screen at the nearer edge.
 */
public class HideScheduler extends AutoHideScheduler {

    public final FloatingBallView ballView;

    public HideScheduler(FloatingBallView ballView) {
        this.ballView = ballView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 1) {
            return;
        }
        // The state may have changed since scheduling: only a shown, visible ball with auto-hide
        // on is hidden. Ignoring the velocity docks it half-hidden.
        if (FloatingBallView.isAttached(ballView) && FloatingBallView.isAutoHideEnabled(ballView)
                && !FloatingBallView.isExpanded(ballView)) {
            FloatingBallView.requestDock(ballView, true, true);
        }
    }
}
