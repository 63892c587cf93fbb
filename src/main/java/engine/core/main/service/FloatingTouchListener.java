package engine.core.main.service;

import app.core.ui.widget.AppHelper;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nx.main.service.MainService;

public class FloatingTouchListener implements View.OnTouchListener {
    public final MainService service;
    /**
     * The press point decides tap versus drag; the last point drives incremental moves.
     */
    public float downRawX;
    public float downRawY;
    public float lastRawX;
    public float lastRawY;

    public FloatingTouchListener(MainService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            // Resets both the press point and the drag reference.
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            // At density 2.0 the threshold is 18 px, so moving 20 px on either axis is
            // a drag.
            case MotionEvent.ACTION_UP:
                // A release close to the press point counts as a tap
                int threshold = (int) (9.0f * AppHelper.getScreenDensity());
                float dx = Math.abs(rawX - downRawX);
                float dy = Math.abs(rawY - downRawY);
                if (dx > threshold || dy > threshold) {
                    return false;
                }
                service.toggleScript(false);
                break;
            // Shifts the window by the delta since the previous event, so the last
            // point must update afterwards.
            case MotionEvent.ACTION_MOVE:
                MainService.getFloatLayoutParams(service).x = (int) ((MainService.getFloatLayoutParams(service).x + rawX) - lastRawX);
                MainService.getFloatLayoutParams(service).y = (int) ((MainService.getFloatLayoutParams(service).y + rawY) - lastRawY);
                MainService.getWindowManager(service).updateViewLayout(MainService.getFloatView(service), MainService.getFloatLayoutParams(service));
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            default:
                break;
        }
        // Always returns false, so the event is not consumed and other handling still runs.
        return false;
    }
}
