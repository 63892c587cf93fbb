package com.nx.assist.log.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A FloatyWindow showing a ResizableFloaty's view: dragged by its move cursor view and resized
 * from a handle in the bottom-right corner.
 */
public class ResizableFloatyWindow extends FloatyWindow {
    public ResizableFloaty mFloaty;
    public View mResizeHandle = null;

    public ResizableFloatyWindow(ResizableFloaty floaty) {
        mFloaty = floaty;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = mFloaty.inflateView(context, this);
        FrameLayout root = new FrameLayout(context);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mResizeHandle = new View(context);
        mResizeHandle.setBackgroundColor(Color.GRAY);
        root.addView(mResizeHandle, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
        mResizeHandle.setOnTouchListener(new DragListener(true));
        View moveCursor = mFloaty.getMoveCursorView(view);
        if (moveCursor != null) {
            moveCursor.setOnTouchListener(new DragListener(false));
        }
        return root;
    }

    @Override
    public void close() {
        super.close();
        mFloaty.close();
    }

    /**
     * Moves the window (or, for the resize handle, changes its size) by the distance the finger
     * went since it went down.
     */
    private class DragListener implements View.OnTouchListener {
        public final boolean mResize;
        public float mDownX;
        public float mDownY;
        public int mStartA;
        public int mStartB;

        DragListener(boolean resize) {
            mResize = resize;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mLocked) {
                return false;
            }
            WindowManager.LayoutParams params = getWindowLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartA = mResize ? params.width : params.x;
                    mStartB = mResize ? params.height : params.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - mDownX);
                    int dy = (int) (event.getRawY() - mDownY);
                    if (mResize) {
                        // Never smaller than the handle itself, so it can still be grabbed.
                        params.width = Math.max(v.getWidth(), mStartA + dx);
                        params.height = Math.max(v.getHeight(), mStartB + dy);
                    } else {
                        params.x = mStartA + dx;
                        params.y = mStartB + dy;
                    }
                    updateWindowLayoutParams(params);
                    return true;
                default:
                    return false;
            }
        }
    }
}
