/*
 * Runs a deferred menu toggle once the first layout pass finishes, reading the dock position when
 * it fires. It then unregisters itself, so the toggle happens only once.
 */
package app.assist.floating.menu.view;

import android.view.ViewTreeObserver;

/**
 * Expand pending event listener
 */
public class PendingExpandListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FloatMenuView floatMenu;
    public final int duration;

    public PendingExpandListener(FloatMenuView floatMenu, int duration) {
        this.floatMenu = floatMenu;
        this.duration = duration;
    }

    /*
    当整个布局完成时的回调
    */
    @Override
    public void onGlobalLayout() {
        FloatMenuView.getMenuLayout(floatMenu).toggle(FloatMenuView.getPosition(floatMenu), this.duration);
        floatMenu.removeLayoutListener(this);
    }
}
