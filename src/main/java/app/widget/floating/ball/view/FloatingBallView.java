/*
 * Shows a draggable round icon in its own window, added through a WindowManager, and docks it to
 * the left or right screen edge, either fully visible or half off screen (the "expanded" state).
 * Touch events use raw screen coordinates to move the window, and release decides between a tap, a
 * drag that docks, or snapping an expanded ball back. Position lives in layoutParams; moveBy and
 * moveTo change it and push it to the window only after addToWindow has set windowManager. The
 * first measure with a nonzero height places the ball by the configured gravity or a stored
 * position, and later configuration or visibility changes re-dock it. Settled moves schedule an
 * auto-hide, and a PositionStore found at construction receives the position when a move finishes.
 */
package app.widget.floating.ball.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jkdafh.R;
import app.widget.floating.ball.FloatWindowParams;
import app.widget.floating.ball.FloatingContainer;
import app.widget.floating.ball.PositionStore;
import app.widget.floating.ball.motion.AutoHideScheduler;
import app.widget.floating.ball.motion.EdgeAnimator;
import app.widget.floating.ball.motion.TouchEventListener;
import app.core.ui.view.util.DensityUtil;
import app.core.ui.view.util.FlingTracker;
import app.core.ui.view.util.VelocityListener;
import app.common.service.locator.ServiceLocator;
import app.common.service.locator.error.ServiceNotFoundException;

public class FloatingBallView extends FrameLayout implements TouchEventListener {

    public BallConfig config;
    public FloatingContainer parent;

    public int lastX;
    public int lastY;
    public int touchDownX;
    public int touchDownY;
    /**
     * Filled from the fling tracker on release and reset to 0 right after, so only the docking
     * triggered by a release sees a fling; every other docking call sees zero velocity.
     */
    public int velocityX;
    public int velocityY;
    /**
     * Pixels the finger may travel from the down point before the gesture counts as a drag instead
     * of a tap.
     */
    public int touchSlop;
    public boolean isTap;
    public EdgeAnimator animator;

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;

    public FlingTracker gestureTracker;

    /**
     * The x of the last half-hidden dock, or -1 before any. onMeasure compares the current x
     * against it to notice that an expanded ball has been moved away.
     */
    public int dockedX = -1;
    public boolean autoHideEnabled = true;

    /*
     * Ball view
     */
    public ImageView imageView;
    public int size;   // pixels

    /**
     * Stays true until a measure with nonzero height has done the initial placement.
     */
    public boolean firstMeasure = true;
    public boolean attached = false;
    public VelocityListener expandListener = null;
    public boolean expanded = false;
    /**
     * Set by configuration changes and requestRelayout, and consumed by the next onMeasure, which
     * re-docks without animation.
     */
    public boolean needsRelayout = false;
    public AutoHideScheduler hideHandler = new HideScheduler(this);
    public boolean serviceAvailable;

    public FloatingBallView(Context context, FloatingContainer parent, BallConfig config) {
        super(context);

        this.parent = parent;
        this.config = config;

        // A lookup that throws ServiceNotFoundException means no store is registered, so saving
        // and restoring the position are skipped for the life of this view.
        try {
            ServiceLocator.get(PositionStore.class);
            serviceAvailable = true;
        } catch (ServiceNotFoundException e) {
            serviceAvailable = false;
        }

        initViews(context);
    }

    public static boolean isAttached(FloatingBallView view) {
        return view.attached;
    }

    public static boolean isAutoHideEnabled(FloatingBallView view) {
        return view.autoHideEnabled;
    }

    public static boolean isExpanded(FloatingBallView view) {
        return view.expanded;
    }

    public static WindowManager.LayoutParams getWindowParams(FloatingBallView view) {
        return view.layoutParams;
    }

    /**
     * Returns the value it was given so callers can use the assignment as an expression.
     */
    public static boolean setExpanded(FloatingBallView view, boolean expanded) {
        view.expanded = expanded;
        return expanded;
    }

    public static void requestDock(FloatingBallView view, boolean animated, boolean ignoreVelocity) {
        view.dockToNearestEdge(animated, ignoreVelocity);
    }

    public static int setDockedX(FloatingBallView view, int dockedX) {
        view.dockedX = dockedX;
        return dockedX;
    }

    @Override
    public void onLayoutChange(int oldX, int oldY, int newX, int newY) {
        // Moves by the difference between the reported positions, for example from (100, 200) to
        // (110, 180) moves the window by (10, -20).
        int deltaX = newX - oldX;
        int deltaY = newY - oldY;
        moveBy(deltaX, deltaY);
    }

    @Override
    public void onMoveFinished() {
        scheduleAutoHide();
        if (serviceAvailable) {
            PositionStore store = ServiceLocator.get(PositionStore.class);
            store.save(layoutParams.x, layoutParams.y);
        }
    }

    /**
     * Relative move. layoutParams always change, but the window itself updates only while
     * windowManager is set, that is, between addToWindow and removeFromWindow.
     */
    public final void moveBy(int deltaX, int deltaY) {
        layoutParams.x += deltaX;
        layoutParams.y += deltaY;
        // Update the position of the window
        if (windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Besides the immediate unanimated re-dock, the flag makes the next measure re-dock again
        // against the new size.
        needsRelayout = true;
        parent.applyConfiguration(newConfig);
        dockToNearestEdge(false, false);
        scheduleAutoHide();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Remember the current window position
        parent.savedX = layoutParams.x;
        parent.savedY = layoutParams.y;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Handle configuration changes of the window
        // 处理窗口配置的变化
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        int x = layoutParams.x;

        // Handle screen dimension changes while expanded
        // 处理窗口更改的尺寸
        if (expanded && x != dockedX && !animator.isAnimating()) {
            expanded = false;
            scheduleAutoHide();
        }

        // Drop a pending relayout while the edge animation runs
        if (animator.isAnimating()) {
            needsRelayout = false;
        }
        // A first measure with zero height waits for a later one. Re-docking passes expanded as
        // ignoreVelocity, which forces the half-hidden branch, so an expanded ball stays
        // half-hidden.
        if ((h != 0 && firstMeasure) || needsRelayout) {
            if (firstMeasure && h != 0) {
                placeByGravity(w, h);
            } else {
                dockToNearestEdge(false, expanded);
            }
            firstMeasure = false;
            needsRelayout = false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Every event is fed to the tracker before dispatch, so the velocity computed on release
        // includes the final movement.
        gestureTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                handleRelease();
                break;
            // A cancelled gesture is finished like a release, so the ball still docks.
            case MotionEvent.ACTION_CANCEL:
                handleRelease();
                break;
        }

        return super.onTouchEvent(event);
    }

    public final void handleDown(int x, int y) {
        touchDownX = x;
        touchDownY = y;
        lastX = touchDownX;
        lastY = touchDownY;
        isTap = true;
        // Stops a pending hide so the ball cannot hide while it is being touched.
        cancelScheduledHide();
    }

    public final void handleMove(int x, int y) {
        // Total deltas from the down point decide tap versus drag, and step deltas from the
        // previous event move the window. With slop 8 and a down at (100,100), a move to (105,103)
        // is still a tap and the window stays put; a move to (112,104) becomes a drag and moves
        // the window by (7,1). Movement made within the slop is never applied.
        int totalDeltaX = x - touchDownX;
        int totalDeltaY = y - touchDownY;
        int deltaX = x - lastX;
        int deltaY = y - lastY;

        if ((Math.abs(totalDeltaX) > touchSlop) || (Math.abs(totalDeltaY) > touchSlop)) {
            isTap = false; // consider as drag instead
        }

        lastX = x;
        lastY = y;

        if (!isTap) { // move widget
            moveBy(deltaX, deltaY);
        }
    }

    public final void handleRelease() {
        // The velocity must be read before clear() resets the tracker.
        gestureTracker.computeVelocity();
        velocityX = (int) gestureTracker.getXVelocity();
        velocityY = (int) gestureTracker.getYVelocity();
        gestureTracker.clear();
        if (expanded) { // already expanded: snap back to the nearest edge
            snapToEdge();
        } else if (isTap) { // no movement, simple tap: save the current location
            savePosition();
        } else { // some movement, drag and drop
            dockToNearestEdge(true, false);
        }
        velocityX = 0;
        velocityY = 0;
    }

    public final void initViews(Context context) {
        // Setup our image view
        imageView = new ImageView(context);
        size = config.size;
        imageView.setBackgroundResource(R.drawable.circle_green);
        int padding = DensityUtil.dpToPx(context, 3.0f);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(config.iconRes);
        this.addView(imageView, new ViewGroup.LayoutParams(size, size));

        // Params
        createLayoutParams(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animator = new EdgeAnimator(this);
        gestureTracker = new FlingTracker(context);
    }

    public final void createLayoutParams(Context context) {
        layoutParams = FloatWindowParams.create(context);
    }

    /**
     * Linear mapping of 250 ms per 800 px: 400 px gives 125 ms, and 0 px gives 0 ms.
     */
    public final int toDuration(int distance) {
        return (int) (distance * 1.0f / 800 * 250);
    }

    public final void dockTo(boolean animated, int dockX) {
        int topInset = parent.getTopInset();
        // Clamps y into [0, usableHeight - ballHeight], where usable height excludes the top
        // inset. With usable 1800 and ball 100, y = 1750 gives deltaY = -50.
        int usableHeight = parent.height - topInset;
        int ballHeight = getHeight();
        int deltaY = 0;

        if (layoutParams.y < 0) {
            deltaY = -layoutParams.y;
        } else if (layoutParams.y > usableHeight - ballHeight) {
            deltaY = usableHeight - ballHeight - layoutParams.y;
        }

        if (animated) {
            int deltaX = dockX - layoutParams.x;
            // Duration depends on horizontal distance only, so a purely vertical correction
            // animates with duration 0.
            int duration = toDuration(Math.abs(deltaX));
            animator.animateTo(deltaX, deltaY, duration);
        } else {
            moveBy(dockX - layoutParams.x, deltaY);
            scheduleAutoHide();
        }
    }

    public final void snapToEdge() {
        int screenWidth = parent.width;
        // centerX is the x at which the ball's center meets the screen center. With width 1080 and
        // ball 120, centerX is 480 and rightX is 960, so x = 300 snaps to 0.
        int centerX = screenWidth / 2 - getWidth() / 2;
        int rightX = screenWidth - getWidth();
        int dockX = layoutParams.x < centerX ? 0 : rightX;

        expanded = false;
        dockTo(true, dockX);
    }

    public final void savePosition() {
        parent.savedX = layoutParams.x;
        parent.savedY = layoutParams.y;
        // A tap keeps the ball where it is and persists that position through the container.
        parent.persist();
    }

    public final void dockToNearestEdge(boolean animated, boolean ignoreVelocity) {
        int screenWidth = parent.width;
        int centerX = screenWidth / 2 - getWidth() / 2;
        int rightX = screenWidth - getWidth();
        int minFlingVelocity = gestureTracker.getMinFlingVelocity();
        int dockX;
        // The left half docks fully visible at 0 unless velocity is ignored, a leftward fling
        // beats the minimum, or x is already negative. Those cases dock half-hidden at -width/2:
        // for ball 120, a velocityX of -3000 against a minimum of 150 gives dockX -60.
        if (layoutParams.x < centerX) { // dock to left
            if (!ignoreVelocity && (Math.abs(velocityX) <= minFlingVelocity || velocityX >= 0) &&
                    layoutParams.x >= 0) {
                dockX = 0;
                expanded = false;
            } else {
                dockX = -getWidth() / 2;
                expanded = true;
            }
        } else { // dock to right
            // Mirror of the left case: a fast rightward fling or an x past rightX docks
            // half-hidden at screenWidth - width/2.
            if (!ignoreVelocity && (Math.abs(velocityX) <= minFlingVelocity || velocityX <= 0) &&
                    layoutParams.x <= rightX) {
                dockX = screenWidth - getWidth();
                expanded = false;
            } else {
                dockX = screenWidth - getWidth() / 2;
                expanded = true;
            }
        }
        if (expanded) {
            dockedX = dockX;
        }
        dockTo(animated, dockX);
    }

    public final void cancelScheduledHide() {
        hideHandler.cancel(this);
    }

    /**
     * Public API
     */
    public void setOnExpandListener(VelocityListener listener) {
        expandListener = listener;
    }

    public void requestRelayout() {
        needsRelayout = true;
        requestLayout();
    }

    public void scheduleAutoHide() {
        // Hides after 3000 ms, and only when auto-hide is enabled, the ball is not half-hidden and
        // it is attached.
        if (autoHideEnabled && !expanded && attached) {
            hideHandler.schedule(this, 3000);
        }
    }

    public void moveToRatio(float ratioX, float ratioY) {
        int containerWidth = parent.width;
        int containerHeight = parent.height;

        // Ratios scale the container size, and y is treated as the ball's center. With container
        // 1080x1920, ball 120 and ratios (1.0, 0.5), x = 1080 is clamped to 960 and y becomes 900.
        int x = (int) (containerWidth * ratioX);
        int y = (int) (containerHeight * ratioY);

        if (x + getWidth() >= containerWidth) {
            x = containerWidth - getWidth();
        }
        y = y - getHeight() / 2;
        if (y + getHeight() >= containerHeight) {
            y = containerHeight - getHeight();
        }
        moveTo(x, y);
    }

    public void moveTo(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;

        // Update the position of the window
        if (windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Becoming visible runs the configuration-change path with a null configuration:
            // re-dock unanimated and schedule a hide.
            onConfigurationChanged(null);
        }
    }

    public void addToWindow(WindowManager manager) {
        // The manager is stored even when already attached, so later moves go through this one.
        windowManager = manager;
        if (!attached) {
            manager.addView(this, layoutParams);
            attached = true;

        }

    }

    public void removeFromWindow(WindowManager manager) {
        // Cleared first so moves made after removal only change layoutParams. An Activity context
        // gets immediate removal.
        windowManager = null;
        if (attached) {
            cancelScheduledHide();
            if (this.getContext() instanceof Activity) {
                manager.removeViewImmediate(this);
            } else {
                manager.removeView(this);
            }
            attached = false;
            // A detached ball is never left marked as half-hidden.
            expanded = false;
        }
    }

    public int getSize() {
        return size;
    }

    public final void placeByGravity(int w, int h) {
        int gravity;
        BallConfig.GravityProvider provider = config.gravityProvider;
        // The auto-hide setting is taken from the config at first placement.
        autoHideEnabled = config.autoHideEnabled;

        gravity = provider.getGravity();
        int containerHeight = parent.height;
        int containerWidth = parent.width;
        // Defaults to the right edge, and the LEFT bits move it to 0. Vertically, TOP gives 0,
        // BOTTOM gives the bottom minus the inset, and anything else centers. With height 1920,
        // ball 120 and inset 60, the centered y is 960 - 60 - 60 = 840.
        int x = containerWidth - w;
        int maxY = containerHeight - h;
        int y;
        int topInset = parent.getTopInset();

        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            x = 0;
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            y = 0;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            y = containerHeight - h - topInset;
        } else {
            y = containerHeight / 2 - h / 2 - topInset;
        }

        if (config.offset != 0) {
            y += config.offset;
        }

        // After the offset is added, y is clamped to [0, containerHeight - h].
        if (y < 0)
            y = 0;
        if (y > maxY)
            y = maxY;

        //恢复保存的最后位置
        if (serviceAvailable) {
            // A stored position wins when both coordinates differ from -1, and it is applied
            // without clamping.
            int[] current = ServiceLocator.get(PositionStore.class).load();
            if (current.length == 2 && current[0] != -1 && current[1] != -1) {
                moveTo(current[0], current[1]);
                return;
            }
        }

        moveTo(x, y);
    }
}
