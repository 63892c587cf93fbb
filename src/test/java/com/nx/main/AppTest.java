/*
 * Tests how App starts MainService and its long-lived parts: with the stored run state after a 5 s
 * delay, with autorun depending on the menu key, and not at all once the splash has claimed the
 * start, while the job, server and engine start regardless. startAction reads and clears the
 * shadow's list of started services, so each call sees only starts since the previous one. logged
 * searches messages logged under the NX tag.
 */
package com.nx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.core.ui.widget.AppHelper;
import com.nx.assist.lua.LuaEngine;
import com.nx.main.service.JobSchedulerService;
import com.nx.main.service.MainService;
import engine.core.main.StartupChecker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset because the flag is static, and a markSplashStarted call would otherwise leave it
        // set for the next test.
        AppHelper.splashStarted = false;
    }

    @After
    public void tearDown() {
        // Robolectric keeps this across tests; the default is a menu key (no navigation bar).
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
    }

    /** The last MainService start's action extra ("none" when it has none). */
    String startAction() {
        String action = "none";
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(MainService.class.getName())) {
                // Later starts overwrite earlier ones, so the last MainService start decides; a
                // start without the extra, like no start at all, gives "none".
                action = i.hasExtra("action") ? i.getStringExtra("action") : "none";
            }
        }
        shadowOf(app).clearStartedServices();
        return action;
    }

    @Test
    public void startsMainServiceFiveSecondsAfterCreateWithStoredRunState() {
        AppHelper.setScriptRunState(app, true);
        // 4900 ms falls short of the delay and 200 ms more passes it, pinning the delay between
        // those bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("start", startAction());
    }

    @Test
    public void startActionFollowsRunStateAutorunAndSplash() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppHelper.KEY_AUTORUN, true).apply();
        // Autorun counts only on a device with a navigation bar (no menu key).
        app.startAppServices();
        assertEquals("none", startAction());
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        app.startAppServices();
        assertEquals("start", startAction());
        // Once the splash has run, StartupChecker leaves the start to the screens.
        AppHelper.markSplashStarted();
        new StartupChecker(app).run();
        assertNull(shadowOf(app).peekNextStartedService());
    }

    static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag("NX").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void launcherStartSchedulesTheJobStartsTheServerAndTheEngine() throws Exception {
        // The splash has marked the start as its own; the long-lived parts start all the same.
        AppHelper.markSplashStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(app).peekNextStartedService());
        // The first pending job must run JobSchedulerService, showing that the create scheduled
        // it.
        assertEquals(JobSchedulerService.class.getName(),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService().getClassName());
        // Port 8090 is this start's, or still held by the server of an earlier test's start.
        assertTrue(logged("==onStarted==") || logged("http server port 8090:"));
        String engine = "startYkEngine " + new JSONObject().put("path", LuaEngine.getResPath());
        // The looper is not advanced here: this waits up to 300 × 100 ms = 30 s of real time for
        // the engine's log line.
        for (int i = 0; i < 300 && !logged(engine); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged(engine));
    }
}
