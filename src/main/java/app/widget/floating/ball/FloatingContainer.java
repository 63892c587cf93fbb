package app.widget.floating.ball;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.common.service.locator.ServiceLocator;
import app.widget.floating.ball.view.BallConfig;
import app.widget.floating.ball.view.FloatingBallView;
import app.widget.floating.ball.view.StatusBarOffsetView;

/**
 * Host of the floating ball: owns the ball window and the status-bar helper window, knows the
 * screen size and the status bar height, and saves the ball's position.
 */
public class FloatingContainer {

    public int width;
    public int height;
    public int savedX;
    public int savedY;
    public int topInset;

    public Context context;
    public WindowManager windowManager;
    public PositionStore store;
    public StatusBarOffsetView statusBarView;
    public FloatingBallView ballView;

    /**
     * The store may be null: then no store is registered (an earlier one is dropped) and no
     * position is saved. It is registered before the ball is built, because the ball looks it up
     * once in its constructor.
     */
    public FloatingContainer(Context context, BallConfig config, PositionStore store) {
        this.context = context;
        this.store = store;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ServiceLocator.register(PositionStore.class, store);
        applyConfiguration(null);
        statusBarView = new StatusBarOffsetView(context, this);
        ballView = new FloatingBallView(context, this, config);
    }

    public void show() {
        // The helper window goes first so the top inset is known when the ball is placed.
        statusBarView.addToWindow(windowManager);
        ballView.addToWindow(windowManager);
    }

    public void hide() {
        ballView.removeFromWindow(windowManager);
        statusBarView.removeFromWindow(windowManager);
    }

    /**
     * The container is the whole screen. The configuration may be null (the ball passes null when
     * its window becomes visible), so the size is read from the display.
     */
    public void applyConfiguration(Configuration configuration) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getTopInset() {
        return topInset;
    }

    public static int setTopInset(FloatingContainer container, int topInset) {
        container.topInset = topInset;
        return topInset;
    }

    public void persist() {
        if (store != null) {
            store.save(savedX, savedY);
        }
    }
}
