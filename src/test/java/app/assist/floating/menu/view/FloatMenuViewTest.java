package app.assist.floating.menu.view;

import static com.nx.main.service.MainServiceTest.idle;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.assist.floating.menu.Config;
import app.core.ui.view.util.VelocityListener;

import com.nx.main.libarary.menu.MenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuViewTest implements VelocityListener {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    private final Config config = new Config(100, 1080, 1920) {
        public void onCollapse() {
        }

        public void onBackKey() {
        }
    };
    private FloatMenuView menu;
    private int clicks;

    public void onMenuClose() {
    }

    public void onMenuOpen() {
    }

    @Before
    public void setUp() {
        menu = new FloatMenuView(app, config, new SizeInfo(400, 100));
        menu.setOnExpandListener(this);
        for (int i = 0; i < 4; i++) {
            menu.addMenuItem(new MenuItem(0) {
                public void onItemClick() {
                    clicks++;
                }
            });
        }
    }

    private int dock(int x, int y) {
        menu.hide(wm);
        config.x = x;
        config.y = y;
        menu.show(wm);
        return FloatMenuView.getPosition(menu);
    }

    // Screen thirds pick the side, half the menu size the corner; the arc of every position 1-9
    // keeps the items apart and inside the menu.
    @Test
    public void dockPositions() {
        assertEquals(1, dock(100, 50));
        assertEquals(100, menu.icon.getLayoutParams().width);
        assertEquals(0, menu.windowParams.x);
        assertEquals(50, menu.windowParams.y);
        assertEquals(3, dock(1000, 50));
        assertEquals(680, menu.windowParams.x);
        assertEquals(4, dock(100, 960));
        assertEquals(810, menu.windowParams.y);
        assertEquals(6, dock(1000, 960));
        assertEquals(7, dock(100, 1900));
        assertEquals(1600, menu.windowParams.y);
        assertEquals(9, dock(1000, 1900));
        assertEquals(6, dock(540, 50));
        assertEquals(540, menu.windowParams.x);
        MenuLayout layout = FloatMenuView.getMenuLayout(menu);
        for (int pos = 1; pos <= 9; pos++) {
            menu.setMenuGravity(pos);
            layout.setExpand(true);
            layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 400, 400);
            Set<String> places = new HashSet<>();
            for (int i = 0; i < 4; i++) {
                View item = layout.getChildAt(i);
                assertTrue("position " + pos, item.getLeft() >= 0 && item.getTop() >= 0 && item.getRight() <= 400 && item.getBottom() <= 400);
                places.add(item.getLeft() / 10 + "," + item.getTop() / 10);
            }
            assertEquals("position " + pos, 4, places.size());
        }
    }

    // Each touch restarts the 6 s auto-hide; an item click restarts it at 5 s; clicks while the
    // menu animates are skipped.
    @Test
    public void autoHideTiming() {
        // Frames only as the clock moves, so the menu is seen while it animates.
        ShadowChoreographer.setPaused(true);
        dock(1000, 960);
        View item = FloatMenuView.getMenuLayout(menu).getChildAt(0);
        idle(50);
        item.performClick();
        assertEquals(0, clicks);
        idle(3950);
        assertTrue(menu.isExpanded());
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 900, 0));
        idle(5900);
        assertTrue(menu.isExpanded());
        idle(200);
        assertFalse(menu.isExpanded());
        dock(1000, 960);
        for (int i = 0; i < 20; i++) {
            idle(20);
        }
        item.performClick();
        assertEquals(1, clicks);
        idle(4900);
        assertTrue(menu.isExpanded());
        idle(200);
        assertFalse(menu.isExpanded());
    }
}
