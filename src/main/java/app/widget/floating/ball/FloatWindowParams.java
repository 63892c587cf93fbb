package app.widget.floating.ball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window params of the floating ball and of its status-bar helper window.
 */
public class FloatWindowParams {

    public static WindowManager.LayoutParams create(Context context) {
        WindowManager.LayoutParams params = newOverlayParams();
        // No limits, so a half-hidden ball may sit partly off-screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public static WindowManager.LayoutParams createForStatusBar(Context context) {
        WindowManager.LayoutParams params = newOverlayParams();
        // Invisible and untouchable. Without FLAG_LAYOUT_IN_SCREEN the window starts below the
        // status bar, so its screen y is the status bar height.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = 0;
        params.height = 0;
        return params;
    }

    public static WindowManager.LayoutParams newOverlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        // x and y are absolute from the top left.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        return params;
    }
}
