package app.widget.floating.ball.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Animates a relative move of the ball: each frame reports the step through onLayoutChange
 * (offsets from the start), the end calls onMoveFinished.
 */
public class EdgeAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    public final TouchEventListener listener;
    public ValueAnimator animator;
    public int deltaX;
    public int deltaY;
    public int lastX;
    public int lastY;

    public EdgeAnimator(TouchEventListener listener) {
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void animateTo(int deltaX, int deltaY, int durationMs) {
        // A running move ends where it is; the new one starts from there.
        if (animator != null) {
            animator.cancel();
        }
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        lastX = 0;
        lastY = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        int x = Math.round(deltaX * fraction);
        int y = Math.round(deltaY * fraction);
        listener.onLayoutChange(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onMoveFinished();
    }
}
