package com.nx.assist.log.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.nx.assist.log.LogManager;

/**
 * One overlay window: its view is made by the subclass, added to the WindowManager in onCreate
 * and removed by close, which also tells LogManager that the window is gone.
 */
public abstract class FloatyWindow {
    public Context mContext = null;
    public WindowManager mWindowManager = null;
    public View mWindowView = null;
    public WindowManager.LayoutParams mWindowLayoutParams = null;
    public boolean mLocked = false;

    protected abstract View onCreateView(Context context);

    public void onCreate(Context context, WindowManager windowManager, boolean autoShow) {
        mContext = context;
        mWindowManager = windowManager;
        mWindowLayoutParams = createWindowLayoutParams(context);
        mWindowView = onCreateView(context);
        // The window is added either way; autoShow only decides whether its view is visible.
        mWindowView.setVisibility(autoShow ? View.VISIBLE : View.GONE);
        mWindowManager.addView(mWindowView, mWindowLayoutParams);
    }

    private static WindowManager.LayoutParams createWindowLayoutParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (300 * dm.density), (int) (200 * dm.density),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // TOP|LEFT so that x and y are the window's position on the screen.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mWindowLayoutParams;
    }

    public void updateWindowLayoutParams(WindowManager.LayoutParams params) {
        mWindowLayoutParams = params;
        // After close the params are only kept: a removed view cannot be updated.
        if (mWindowView.getParent() != null) {
            mWindowManager.updateViewLayout(mWindowView, params);
        }
    }

    /**
     * A locked window takes no touch, so it can be neither moved nor resized.
     */
    public void lockView(boolean lock) {
        mLocked = lock;
        if (lock) {
            mWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            mWindowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        updateWindowLayoutParams(mWindowLayoutParams);
    }

    public void close() {
        if (mWindowView != null && mWindowView.getParent() != null) {
            mWindowManager.removeView(mWindowView);
        }
        LogManager.getInstance().removeWindow(this);
    }
}
