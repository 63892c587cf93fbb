/*
 * main runs the single test through JUnitCore, prints each failure's trace and sets the exit code
 * from the result. start walks screen by screen, giving each activity up to 12 s of app time to
 * open the next one. show prints and renders the screen, and runScript drives the main screen's
 * window and floating controls while printing the floating menu icon each time it changes. Native
 * graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.nx.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.assist.floating.menu.view.FloatMenuView;
import com.nx.assist.RemoteService;
import com.nx.assist.log.Console;
import com.nx.assist.log.LogManager;
import com.nx.main.activity.MainActivity;
import com.nx.main.activity.SplashActivity;
import com.nx.main.service.MainService;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (mvn -q test-compile exec:exec@start): runs the app under Robolectric as Android
 * would, doing only the host's part (AppHost): launches the launcher activity, runs the main
 * looper, follows the app to the screens it opens by itself, prints each screen's texts and saves
 * it as target/screenN.png; on the main screen it presses Start and taps the floating button as a
 * user would (console item first), and prints the floating menu's item and the console window while the script runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when every test passed, so the process status reports the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().grantAll();
        host.host(RemoteService.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ends on the main screen after its script run, or when a screen opens nothing within the
        // wait.
        for (int screen = 1; ; screen++) {
            Intent next = host.run(12000);
            show(activity, "screen" + screen);
            if (activity instanceof MainActivity) {
                runScript(host, (MainActivity) activity);
                break;
            }
            if (next == null) {
                break;
            }

            // The next screen binds MainService: Android creates it on that bind.
            host.host(MainService.class);
            // The next activity is built from the started intent, so it receives what the app put
            // in that intent.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** As a user: presses the window's Start, then taps the floating button, which runs the script. */
    static void runScript(AppHost host, MainActivity activity) throws Exception {
        activity.windowUi.confirms.get(0).performClick();
        host.run(1000);
        MainService service = (MainService) host.host(MainService.class).get();
        FloatMenuView.getMenuLayout(service.floatMenu).getChildAt(1).performClick(); // the console item
        host.run(500);
        long t = SystemClock.uptimeMillis();
        // A down, a 1-pixel move and an up within 100 ms make a tap on the floating button rather
        // than a drag.
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 11, 11, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 11, 11, 0));
        String menu = "";
        // The first 100 passes always run, giving the script time to set started; after that the
        // loop lasts while it is set, up to 3000 passes.
        for (int i = 0; i < 3000 && (i < 100 || service.started); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(2);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask(); // one task at a time, to see each menu
            }
            View item = FloatMenuView.getMenuLayout(service.floatMenu).getChildAt(0);
            Drawable icon = item == null ? null : ((ImageView) item).getDrawable();
            // The first menu child's icon is named by the resource it was created from; an absent
            // item or icon gives an empty name, so a vanishing menu is printed too.
            String name = icon == null ? "" : host.app.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId());
            if (!name.equals(menu)) {
                System.out.println("floating menu: " + (menu = name));
            }
        }
        System.out.println("== console window");
        for (Console.LogEntry entry : LogManager.getInstance().logWnd.mConsole.getAllLogs()) {
            System.out.println(entry.content);
        }
    }

    static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        print(decor);
        // Sized to the decor's laid-out size; Bitmap.createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + png + ")");
    }

    static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
