/*
 * Adds a blank view as its own window, using params from FloatWindowParams.createForStatusBar, and
 * compares where it sits on screen with where it sits in its window. The attached flag makes
 * repeated add or remove calls do nothing. Adding registers a layout-change listener before the
 * window appears, and removing unregisters it.
 */
package app.widget.floating.ball.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.widget.floating.ball.FloatWindowParams;
import app.widget.floating.ball.FloatingContainer;

public class StatusBarOffsetView extends View{

    public WindowManager.LayoutParams params;
    public boolean attached;
    public Context context;
    public FloatingContainer floatingView;

    public StatusBarOffsetView(Context context, FloatingContainer floatingView) {
        super(context);

        this.context = context;
        this.floatingView = floatingView;

        // Params
        params = FloatWindowParams.createForStatusBar(context);
    }

    public static FloatingContainer getFloatingView(StatusBarOffsetView view) {
        return view.floatingView;
    }

    public void addToWindow(WindowManager manager) {
        if (!attached) {
            addOnLayoutChangeListener(layoutListener);
            manager.addView(this, params);
            attached = true;
        }

    }

    public void removeFromWindow(WindowManager manager) {
        if (!attached) {
            return;
        }
        // The flag is cleared before removal, so a second call returns early. An Activity context
        // gets immediate removal.
        attached = false;
        removeOnLayoutChangeListener(layoutListener);
        if (this.getContext() instanceof Activity) {
            manager.removeViewImmediate(this);
        } else {
            manager.removeView(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public View.OnLayoutChangeListener layoutListener = new LayoutChangeListener(this);

    public int getStatusBarHeight() {
        int[] locationInWindow = new int[2];
        int[] locationOnScreen = new int[2];
        this.getLocationInWindow(locationInWindow);
        this.getLocationOnScreen(locationOnScreen);
        // The vertical gap between the screen and window positions: a view at 0 in its window and
        // 63 on screen gives 63. The result is meaningful only after the view is attached and laid
        // out.
        return locationOnScreen[1] - locationInWindow[1];
    }
}
