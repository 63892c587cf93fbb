/*
 * Drives MainActivity against in-process RemoteService and MainService through AppHost. setUp
 * creates both services before the activity, then runs the looper until the service has handed
 * over the script window. Tests then press the window's confirm, settings and retry controls,
 * check back-key handling on a paged window, and relaunch through SplashActivity while the same
 * service keeps running.
 */
package com.nx.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import app.core.ui.widget.AppHelper;
import com.jkdafh.R;
import com.nx.assist.RemoteService;
import com.nx.assist.lua.LuaEngine;
import com.nx.assist.ui.UIParser;
import com.nx.assist.ui.WindowUI;
import com.nx.main.AppHost;
import com.nx.main.service.MainService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    final AppHost host = new AppHost().grantAll();
    MainService service;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        host.host(RemoteService.class);
        // Hosting before the activity is built means the activity's bind gets this instance, which
        // the tests then inspect.
        service = (MainService) host.host(MainService.class).get();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainService loads the package on its own thread before it hands the window over.
        for (int i = 0; i < 1500 && activity.windowUi == null; i++) {
            // Each run(100) is two 50 ms looper steps and 20 ms of real sleep, so the wait is
            // bounded at 150 s of app time.
            host.run(100);
        }
        assertNotNull(activity.windowUi);
    }

    @Test
    public void showsTheScriptWindowAndItsControls() throws Exception {
        assertEquals("Sample script", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.headerView.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertSame(activity.contentLayout, activity.windowUi.getParent());
        // The window's confirm click leaves for the desktop with the floating controls shown (260).
        activity.windowUi.confirms.get(0).performClick();
        host.run(100);
        assertEquals(View.VISIBLE, MainService.getFloatView(service).getVisibility());
        activity.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A failed install shows retry (256); retry has MainService install again (257).
        File pkg = new File(LuaEngine.getResPath());
        // The delete must succeed, which shows the package file was in place after the load.
        assertTrue(pkg.delete());
        // Sent straight to the main handler, so no real install has to fail.
        AppHelper.getMainHandler().sendEmptyMessage(256);
        host.run(100);
        assertEquals(View.VISIBLE, activity.retry.getVisibility());
        assertEquals(View.GONE, activity.waitPanel.getVisibility());
        activity.retry.performClick();
        host.run(100);
        assertEquals(View.VISIBLE, activity.waitPanel.getVisibility());
        // Within 100 ms of app time the reinstall has written the package file again.
        assertTrue(pkg.exists());
    }

    @Test
    public void backGoesToTheWindowFirstThenAsksToExit() throws Exception {
        WindowUI paged = (WindowUI) UIParser.getInstance().parse(null, "<Window title=\"T\">"
                + "<Page title=\"A\"><Label text=\"a\"/></Page><Page title=\"B\"><Label text=\"b\"/></Page></Window>", null);
        // Loading a parsed two-page window gives back a page to return to.
        activity.onLoad(paged);
        paged.pages.setSelectTab(1);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, paged.pages.getCurrentItem());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // On page 0, back has no page to return to, so it asks to exit instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void relaunchThroughTheSplashStillStartsFromTheWindow() throws Exception {
        // The service runs on; a new start of the app goes through the splash to a new main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Built from the intent the splash started within 30 s of app time.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, host.run(30000)).setup().get();
        for (int i = 0; i < 1500 && again.windowUi == null; i++) {
            host.run(100);
        }
        again.windowUi.confirms.get(0).performClick();
        host.run(100);
        // The check is on the first service instance: host kept it, so the relaunched screen
        // reaches the same one.
        assertEquals(View.VISIBLE, MainService.getFloatView(service).getVisibility());
    }
}
