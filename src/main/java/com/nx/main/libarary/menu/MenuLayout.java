/*
 * Places its items on a circle around an anchor picked from a 3x3 grid, with the radius scaled by
 * progress, so moving progress from 0 to 1 slides the items out from the anchor. toggle runs a
 * ValueAnimator whose updates set progress and request a layout. expanded holds the target state
 * at once, and locked stays true until the last frame. setExpand jumps straight to a state.
 */
package com.nx.main.libarary.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.assist.floating.menu.view.FloatMenuView;

/**
 * The floating menu's items on an arc. The dock position 1-9 puts the arc's centre at the corner,
 * edge middle or centre it names; setAngleRange gives the arc in degrees (0 = right, 90 = down).
 * Collapsed, the items sit hidden at the centre; toggle animates them out or back, and the layout
 * is locked while it does.
 */
public class MenuLayout extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {
    public int childSize;
    public int fromDegrees = 0;
    public int toDegrees = 360;
    /**
     * 1 to 9, read row by row: 1 is top-left, 5 the centre, 9 bottom-right.
     */
    public int position = 5;
    public boolean expanded = false;
    public boolean locked = false;
    /** 0 collapsed to 1 expanded. */
    public float progress = 0;
    public ValueAnimator animator = null;

    public MenuLayout(Context context) {
        super(context);
    }

    public void setChildSize(int size) {
        childSize = size;
        requestLayout();
    }

    public void setAngleRange(int fromDegrees, int toDegrees, int position) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.position = position;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setExpand(boolean expand) {
        expanded = expand;
        progress = expand ? 1 : 0;
        showItems(expand);
        requestLayout();
    }

    public void toggle(int position, int duration) {
        this.position = position;
        if (animator != null) {
            // Cancelling keeps progress where the last frame left it, so the next animation starts
            // from there instead of jumping.
            animator.cancel();
        }
        if (duration <= 0) {
            locked = false;
            setExpand(!expanded);
            return;
        }
        expanded = !expanded;
        // Items stay visible for the whole run, even when collapsing; they are hidden only on the
        // last frame of a collapse.
        showItems(true);
        locked = true;
        animator = ValueAnimator.ofFloat(progress, expanded ? 1 : 0).setDuration(duration);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (Float) animation.getAnimatedValue();
        if (animation.getAnimatedFraction() >= 1) {
            locked = false;
            showItems(expanded);
            // A menu that has finished closing leaves the screen; the floating view stays.
            if (!expanded && getParent() instanceof FloatMenuView) {
                ((FloatMenuView) getParent()).collapse();
            }
        }
        requestLayout();
    }

    public void showItems(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // New items follow the current state, so an item added while collapsed stays hidden until
        // the menu opens.
        child.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Size comes only from the parent's spec, never from the items; with an UNSPECIFIED spec
        // getDefaultSize gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int half = childSize / 2;
        // Example: position 7 gives column 0 and row 2, so the centre is (half, height - half),
        // the bottom-left corner inset by half an item.
        int column = (position - 1) % 3;
        int row = (position - 1) / 3;
        float centerX = column == 0 ? half : column == 1 ? width / 2f : width - half;
        float centerY = row == 0 ? half : row == 1 ? height / 2f : height - half;
        // From a corner the arc may reach the far side; from an edge or the centre, half of it.
        float radius = Math.min(width, height) - childSize;
        if (column == 1 || row == 1) {
            radius /= 2;
        }
        radius *= progress;
        int count = getChildCount();
        float span = toDegrees - fromDegrees;
        // A full circle spaces n items evenly; an arc puts the first and last at its ends.
        float step = count < 2 ? 0 : span / (span >= 360 ? count : count - 1);
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(fromDegrees + step * i);
            int x = (int) Math.round(centerX + radius * Math.cos(angle)) - half;
            int y = (int) Math.round(centerY + radius * Math.sin(angle)) - half;
            getChildAt(i).layout(x, y, x + childSize, y + childSize);
        }
    }
}
