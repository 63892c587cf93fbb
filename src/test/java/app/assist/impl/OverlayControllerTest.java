package app.assist.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OverlayControllerTest {

    // The toast, and the (0,0) rule: bottom placement, centred even after a positioned toast.
    @Test
    public void toastShowsAtPositionHidesAfterThreeSecondsAndRestartsTimer() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        OverlayController.instance = null;
        OverlayController toast = OverlayController.getInstance(app);
        float sp = app.getResources().getDisplayMetrics().scaledDensity;

        toast.postShow("Hello", 10, 20, 18);
        idle(0);
        assertEquals(1, wm.getViews().size());
        TextView text = wm.getViews().get(0).findViewById(ViewIds.tvText);
        assertEquals("Hello", text.getText().toString());
        assertEquals(18 * sp, text.getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, text.getVisibility());
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) wm.getViews().get(0).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, p.gravity);
        assertEquals(10, p.x);
        assertEquals(20, p.y);
        idle(2500);
        assertEquals(1, wm.getViews().size());
        idle(600);
        assertTrue(wm.getViews().isEmpty());

        toast.postShow("One", 10, 20, 0);
        idle(2000);
        toast.postShow("Two", 0, 0, 0);
        idle(2500);
        assertEquals(1, wm.getViews().size());
        assertEquals("Two", text.getText().toString());
        assertEquals(12 * sp, text.getTextSize(), 0.01f);
        p = (WindowManager.LayoutParams) wm.getViews().get(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, p.gravity);
        assertEquals(0, p.x);
        assertEquals((int) (app.getResources().getDisplayMetrics().heightPixels * 0.1f), p.y);
        idle(600);
        assertTrue(wm.getViews().isEmpty());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
