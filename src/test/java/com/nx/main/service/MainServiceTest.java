/*
 * Drives MainService under Robolectric through its script lifecycle: running the shipped package,
 * stopping and restarting a looping script, the main screen's mode calls, and the floating view
 * and menu. Every test starts from a service created in setUp, which waits until scriptHandler is
 * set. tearDown stops the engine and waits for the run and any stop thread to finish before
 * destroying the service. Work on other threads is awaited with await, which also drains the main
 * looper, while idle advances the looper's clock so delayed posts such as the menu's auto-hide
 * fire. Results are read from the console's entries (printed) and from "NX" log lines counted by
 * logged.
 */
package com.nx.main.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.assist.floating.menu.view.FloatMenuView;
import app.core.ui.widget.AppHelper;

import com.nx.assist.AssistNative;
import com.nx.assist.log.Console;
import com.nx.assist.log.LogManager;
import com.nx.assist.lua.LuaEngine;
import com.nx.assist.ui.WindowUI;

import engine.core.main.service.ServiceStopTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    /** Loops in Java sleeps, so a stop waits for the sleep to end. */
    private static final String LOOP = "local T = luajava.bindClass('java.lang.Thread') while true do T:sleep(300) end";
    private ServiceController<MainService> controller;
    private MainService service;

    /** The service installs the shipped package and loads it on its script thread. */
    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildService(MainService.class).create();
        service = controller.get();
        // Tests use the script thread at once, so setUp waits until scriptHandler is set instead
        // of assuming create() already did it.
        await(() -> service.scriptHandler != null);
    }

    @After
    public void tearDown() throws Exception {
        // AssistNative.stop() ends a script still looping from a test (the stub sets the flag its
        // count hook checks), so the wait below can finish before destroy.
        AssistNative.stop();
        await(() -> !service.started && service.stopThread == null);
        controller.destroy();
    }

    /**
     * Polls condition every 10 ms and idles the main looper between checks so work posted there
     * runs. The assertion sits before each idle, so when i reaches 3000 (about 30 s of sleeps) the
     * test fails with "timed out". A condition that throws fails the test with that exception.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 3000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Moves the main looper's clock forward by ms and runs what falls due, so delayed posts fire
     * without real waiting; idle(0) runs only what is due now.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * True when some console entry's content equals text exactly; LogManager's logWnd must already
     * exist, so the console has to have been set up first.
     */
    private static boolean printed(String text) {
        for (Console.LogEntry entry : LogManager.getInstance().logWnd.mConsole.getAllLogs()) {
            if (entry.content.toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts "NX" items whose message equals message exactly, over everything logged since the
     * last ShadowLog.clear(), which is why tests clear before counting runs.
     */
    private static int logged(String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NX")) {
            n += item.msg.equals(message) ? 1 : 0;
        }
        return n;
    }

    /** Installs a package of main.lua alone and loads it: 1 when it compiles. */
    private int useScript(String lua) throws Exception {
        // Overwrites the package at LuaEngine.getResPath(), so later runs in the same test play
        // this script; the zip holds main.lua and no res/ entries.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(LuaEngine.getResPath()))) {
            zip.putNextEntry(new ZipEntry("main.lua"));
            zip.write(lua.getBytes("UTF-8"));
        }
        return service.scriptCallback.getStatusOf(LuaEngine.getResPath());
    }

    /**
     * Sends a down at (x, y), a move to (upX, upY) 50 ms later, and an up there at 100 ms, all
     * sharing down time t. In floatingViewAndMenu, 100,100 to 160,130 acts as a drag, while a
     * 2-by-1 pixel move acts as a tap.
     */
    private static void tap(View view, float x, float y, float upX, float upY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, upX, upY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    // The shipped package runs to its end; its print reaches the console.
    @Test
    public void runsShippedScriptToItsEnd() throws Exception {
        // The console is shown first so printed() has a log window to read.
        AssistNative.showConsole(true);
        idle(0);
        assertFalse(AppHelper.getScriptRunState(service));
        // runScript returns before the run ends: the test waits for started to drop, then idles
        // 200 ms so anything the run posted to the main thread has run before the console is read.
        service.runScript();
        await(() -> !service.started);
        idle(200);
        assertTrue(printed("Hello from the sample script"));
        assertTrue(printed("sample script done"));
        assertFalse(AppHelper.getScriptRunState(service));
        // The play item is back once the run is over.
        assertEquals(3, FloatMenuView.getMenuLayout(service.floatMenu).getChildCount());
        // A script that does not compile tells why when it is played.
        assertEquals(0, useScript("local x = = 1"));
        service.runScript();
        await(() -> !service.started);
        idle(200);
        // The stub's load kept the compile error and its start reports it at ERROR level; the
        // match on the chunk name and ":1:" ties it to the first line of main.lua.
        assertTrue(LogManager.getInstance().logWnd.mConsole.getAllLogs().stream()
                .anyMatch(e -> e.level == Log.ERROR && e.content.toString().contains("main.lua\"]:1:")));
    }

    // The menu closes by itself; its window goes and the floating view stays.
    @Test
    public void menuAutoHidesAndLeavesTheScreen() {
        // After message 260 and 500 ms the menu is expanded.
        AppHelper.getServiceHandler().obtainMessage(260).sendToTarget();
        idle(500);
        assertTrue(service.floatMenu.isExpanded());
        // 7000 ms of looper time in all is enough for the menu to hide itself while the floating
        // view stays visible.
        idle(6500);
        assertFalse(service.floatMenu.isShowing);
        assertEquals(View.VISIBLE, service.floatView.getVisibility());
    }

    // A script looping forever runs until stopped; the stop waits for its end.
    @Test
    public void stopEndsLoopingScript() throws Exception {
        // LOOP compiles, so the status is 1; it spends its time sleeping in Java, so it sees a
        // stop only at the hook check after a sleep.
        assertEquals(1, useScript(LOOP));
        service.runScript();
        // runScript returns before the run is marked, so the test polls the run state.
        await(() -> AppHelper.getScriptRunState(service));
        idle(0);
        // While a script runs, the menu holds 4 items, one more than the 3 seen once a run is
        // over.
        assertEquals(4, FloatMenuView.getMenuLayout(service.floatMenu).getChildCount());
        service.stopScript();
        // Right after stopScript the service is still busy, since the stop waits for the loop's
        // current sleep to end.
        assertTrue(MainService.isBusy(service));
        await(() -> !service.started && service.stopThread == null);
        assertFalse(AppHelper.getScriptRunState(service));
        // Exactly one "script stopped": the stub's start logs it when the run ends through the
        // stop flag instead of an error.
        assertEquals(1, logged("script stopped"));
        // With nothing running, a stop that asks for no wait returns at once.
        Thread idleStop = new Thread(new ServiceStopTask(service, false));
        idleStop.start();
        // Joining with a 5 s limit and then finding the thread dead shows the task returned
        // instead of blocking.
        idleStop.join(5000);
        assertFalse(idleStop.isAlive());
    }

    // The force-stop loop: a restart ends the run and starts it over; a stop then ends it once.
    @Test
    public void restartLoopsUntilStop() throws Exception {
        // Clearing makes the "start true" counts below come from this test alone.
        ShadowLog.clear();
        assertEquals(1, useScript(LOOP));
        // The stub logs "start true" on each start, so going from 1 to 2 shows the second toggle
        // ended the first run and began another.
        assertTrue(service.toggleScript(true));
        await(() -> logged("start true") == 1);
        assertTrue(service.toggleScript(true));
        await(() -> logged("start true") == 2);
        // After the restart, a run is going on and forceStop is clear again.
        assertTrue(service.started);
        assertFalse(service.forceStop);
        // The first toggleScript(false) returns true; one made right after it returns false.
        assertTrue(service.toggleScript(false));
        assertFalse(service.toggleScript(false));
        await(() -> service.stopThread == null);
        await(() -> !service.started);
        // Still 2 after the stop: stopping did not start the script again.
        assertEquals(2, logged("start true"));
        assertEquals(0, service.semaphore.availablePermits());
    }

    // The main screen's calls: its window, floating controls hidden while it is in front,
    // the menu back after exit, the script started after back to the desktop.
    @Test
    public void modeControllerCalls() throws Exception {
        View[] loaded = new View[1];
        // A one-element array lets the lambda store the view, since a lambda cannot assign a local
        // variable.
        service.setLoadListener(view -> loaded[0] = view);
        await(() -> loaded[0] != null);
        assertEquals("Sample script", ((WindowUI) loaded[0]).getTitle());
        service.updateFloatMenu(true, false, 1.0F, 0.5F);
        // Each mode call is followed by idling so its posted effect shows: the floating view is
        // GONE after getMode, and the menu is showing 500 ms after getIndex.
        service.getMode();
        idle(0);
        assertEquals(View.GONE, service.floatView.getVisibility());
        service.getIndex();
        idle(500);
        assertTrue(service.floatMenu.isShowing);
        // Clearing makes the single "script end" awaited below come from the run getTimeout
        // starts.
        ShadowLog.clear();
        service.getTimeout();
        idle(500);
        await(() -> logged("script end") == 1);
    }

    // The floating view, the menu and its items, messages 259/260/261.
    @Test
    public void floatingViewAndMenu() throws Exception {
        AppHelper.getServiceHandler().obtainMessage(260).sendToTarget();
        idle(500);
        FloatMenuView menu = service.floatMenu;
        assertEquals(View.VISIBLE, service.floatView.getVisibility());
        assertTrue(menu.isShowing);
        assertTrue(menu.isExpanded());
        // A drag moves the view and runs nothing.
        int x = service.floatLayoutParams.x;
        int y = service.floatLayoutParams.y;
        tap(service.floatView, 100, 100, 160, 130);
        assertEquals(x + 60, service.floatLayoutParams.x);
        assertEquals(y + 30, service.floatLayoutParams.y);
        assertFalse(service.started);
        // A tap runs the script.
        ShadowLog.clear();
        // A 2-by-1 pixel move counts as a tap and starts a run, which the stub logs as "script
        // end" when it finishes.
        tap(service.floatView, 100, 100, 102, 101);
        await(() -> logged("script end") == 1);
        await(() -> !service.started);
        // Items: console, exit prompt answered yes, play.
        AppHelper.getServiceHandler().obtainMessage(261).sendToTarget();
        idle(0);
        View console = FloatMenuView.getMenuLayout(menu).getChildAt(1);
        View exit = FloatMenuView.getMenuLayout(menu).getChildAt(2);
        console.performClick();
        idle(0);
        // The stub logs "showConsole true", so one such line shows that the console item ran once.
        assertEquals(1, logged("showConsole true"));
        assertNotNull(LogManager.getInstance().logWnd);
        exit.performClick();
        idle(0);
        assertTrue(service.exitPrompt.showing);
        // Answering yes hides the prompt and starts a stop; the test waits for its stop thread to
        // end before playing again.
        service.exitPrompt.yes.performClick();
        assertFalse(service.exitPrompt.showing);
        await(() -> service.stopThread == null);
        FloatMenuView.getMenuLayout(menu).getChildAt(0).performClick();
        // 2, because the tap's run above logged the first "script end" since the clear.
        await(() -> logged("script end") == 2);
        // Message 259 takes both the menu and the floating view off the screen.
        AppHelper.getServiceHandler().obtainMessage(259).sendToTarget();
        idle(0);
        assertFalse(menu.isShowing);
        assertEquals(View.GONE, service.floatView.getVisibility());
    }
}
