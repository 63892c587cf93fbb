package app.widget.floating.ball.motion;

/**
 * Driven by EdgeAnimator: once per frame with the relative move, once at the end.
 */
public interface TouchEventListener {

    void onLayoutChange(int oldX, int oldY, int newX, int newY);

    void onMoveFinished();
}
