/*
 * Wraps one VelocityTracker together with the system's scaled fling limits. Feed it each
 * MotionEvent, call computeVelocity before reading the X or Y velocity, and compare the result
 * with getMinFlingVelocity; clear resets the tracker for the next gesture.
 */
package app.core.ui.view.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Tracks the touch velocity of a drag so a release can be told apart from a fling.
 */
public class FlingTracker {

    public VelocityTracker tracker = VelocityTracker.obtain();
    public int minFlingVelocity;
    public int maxFlingVelocity;

    public FlingTracker(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void addMovement(MotionEvent event) {
        tracker.addMovement(event);
    }

    /**
     * The getters return the values from the last call here, so this must run after the final
     * addMovement of a gesture.
     */
    public void computeVelocity() {
        // Pixels per second, capped at the system's maximum fling speed.
        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
    }

    public float getXVelocity() {
        return tracker.getXVelocity();
    }

    public float getYVelocity() {
        return tracker.getYVelocity();
    }

    public void clear() {
        tracker.clear();
    }

    public int getMinFlingVelocity() {
        return minFlingVelocity;
    }
}
