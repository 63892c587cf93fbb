package app.widget.floating.ball.view;

import android.view.View;

import app.widget.floating.ball.FloatingContainer;

/**
 * Hands the status bar height measured by StatusBarOffsetView to the container, then lets the
 * ball redock within the new vertical range.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final StatusBarOffsetView view;

    public LayoutChangeListener(StatusBarOffsetView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        FloatingContainer container = StatusBarOffsetView.getFloatingView(view);
        FloatingContainer.setTopInset(container, view.getStatusBarHeight());
        container.ballView.requestRelayout();
    }
}
