/*
 * Holds process-wide static state: the application context set by initContext, the service and
 * main Handlers, and in-memory flags for the splash, the foreground and the keyguard. Setting
 * readers go through PreferenceHelper with a default for each key, and writers call apply on the
 * default SharedPreferences. The permission helpers pair checkRequiredPermissions, which asks only
 * for what is missing under PERMISSION_REQUEST, with allPermissionsGranted, which checks the
 * answer. The helpers that use the static context (isAutoLaunch, showRunTip, vibrate,
 * getScreenDensity) need initContext to have run first.
 */
package app.core.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewConfiguration;

import app.assist.impl.OverlayController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's global context and handlers, its stored flags (default SharedPreferences) and a few
 * system helpers.
 */
public class AppHelper {

    /**
     * AccessibilityPanel writes KEY_RUN_TIP, KEY_VIBRATE and KEY_AUTORUN directly, so these
     * strings must stay the same for its writes and the readers here to meet.
     */
    public static final String KEY_RUN_STATE = "key_run_state";
    public static final String KEY_ENV_OK = "key_script_env_ok";
    public static final String KEY_AUTORUN = "key_autorun_switch";
    public static final String KEY_RUN_TIP = "key_run_tip_switch";
    public static final String KEY_VIBRATE = "key_vibrate_switch";
    public static final String KEY_LAST_LAUNCH = "key_last_launch_time";
    public static final int PERMISSION_REQUEST = 100;
    /**
     * The runtime permissions the app asks for (device id, files).
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Null until initContext runs, and the static helpers below use it without a check.
     */
    public static Context context = null;
    public static Handler serviceHandler = null;
    public static Handler mainHandler = null;
    /**
     * Set by the splash so StartupChecker leaves the service start to the screens.
     */
    public static boolean splashStarted = false;
    /**
     * True while an activity of the app is in front.
     */
    public static boolean appInForeground = false;
    /**
     * Set by markKeyguardDisabled; nothing in this class clears it.
     */
    public static boolean keyguardDisabled = false;

    public static void initContext(Context ctx) {
        // Keeps the application context rather than the given one, so the static field does not
        // hold a closed activity in memory.
        context = ctx.getApplicationContext();
    }

    public static boolean isMainProcess(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's entry by pid and compares its name with the package name. Secondary
        // processes carry a suffix such as package:remote, so they give false, and so does a
        // process missing from the list.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return ctx.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static boolean isSplashStarted() {
        return splashStarted;
    }

    public static void markSplashStarted() {
        splashStarted = true;
    }

    /**
     * A device without a permanent menu key shows the on-screen navigation bar.
     */
    public static boolean hasNavigationBar(Context ctx) {
        return !ViewConfiguration.get(ctx).hasPermanentMenuKey();
    }

    public static boolean isAutorunEnabled(Context ctx) {
        // Autorun defaults to off when it has never been stored.
        return PreferenceHelper.getPreferenceBoolean(ctx, KEY_AUTORUN, false);
    }

    public static boolean isAutoLaunch() {
        // Reads through the static context, so initContext must have run before this.
        return isAutorunEnabled(context);
    }

    public static boolean getScriptRunState(Context ctx) {
        // Defaults to false, so a fresh install reports that no script is running.
        return PreferenceHelper.getPreferenceBoolean(ctx, KEY_RUN_STATE, false);
    }

    public static void setScriptRunState(Context ctx, boolean running) {
        // apply writes to disk in the background, while a read in the same process right after
        // already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(KEY_RUN_STATE, running).apply();
    }

    public static void setScriptEnvOk(Context ctx, boolean ok) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(KEY_ENV_OK, ok).apply();
    }

    public static boolean isShowRunTip(Context ctx) {
        // The run tip defaults to on, the same default AccessibilityPanel shows.
        return PreferenceHelper.getPreferenceBoolean(ctx, KEY_RUN_TIP, true);
    }

    public static void saveLastLaunchTime(Context ctx) {
        // Stores wall-clock milliseconds, so a change of the device clock shifts what later
        // comparisons see.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putLong(KEY_LAST_LAUNCH, System.currentTimeMillis()).apply();
    }

    public static void setAppInForeground(boolean inForeground) {
        appInForeground = inForeground;
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    public static void markKeyguardDisabled() {
        keyguardDisabled = true;
    }

    public static String[] missingPermissions(Context ctx) {
        // Keeps the order of PERMISSIONS. For example, with phone state granted and storage
        // denied, only WRITE_EXTERNAL_STORAGE comes back; an empty array means everything is
        // granted.
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Requests what is missing; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean checkRequiredPermissions(Activity activity) {
        // True only when nothing is missing. False means a request is pending, and the caller has
        // to wait for allPermissionsGranted on the result before going on.
        String[] missing = missingPermissions(activity);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, PERMISSION_REQUEST);
        return false;
    }

    /**
     * An interrupted request gives empty results, which count as not granted.
     */
    public static boolean allPermissionsGranted(int requestCode, int[] grantResults) {
        // A result carrying another request code belongs to a different request and counts as not
        // granted.
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0) {
            return false;
        }
        // A single denial among several results fails the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void setServiceHandler(Handler handler) {
        serviceHandler = handler;
    }

    public static Handler getServiceHandler() {
        return serviceHandler;
    }

    /**
     * The service's handler also serves the UI requests (258, the exit prompt).
     */
    public static Handler getUiHandler() {
        return serviceHandler;
    }

    public static void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Shows the run tip (script started / stopped) in the app's toast overlay.
     */
    public static void showRunTip(String tip) {
        // Uses the static application context, so it works without an activity as long as
        // initContext has run.
        OverlayController.getInstance(context).postShow(tip, 0, 0, 0);
    }

    /**
     * The duration is in milliseconds, and the static context supplies the Vibrator.
     */
    public static void vibrate(int ms) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
    }

    /**
     * Pixels per dp for the display, for example 3.0 on a 480 dpi screen.
     */
    public static float getScreenDensity() {
        return context.getResources().getDisplayMetrics().density;
    }
}
