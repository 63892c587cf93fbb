/*
 * Checks and requests the overlay permission through one lazily created shared instance. A request
 * opens the system settings page for this package under REQUEST_CODE, so the activity's
 * onActivityResult can tell this result apart from AccessibilityPanel's 102 and AppHelper's 100.
 */
package app.core.common.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission the floating windows need.
 */
public class FloatPermissionManager {

    public static final int REQUEST_CODE = 101;
    public static FloatPermissionManager instance;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            instance = new FloatPermissionManager();
        }
        return instance;
    }

    public boolean checkPermission(Activity activity) {
        // Before Android M the permission is granted at install, so the check passes without
        // asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /**
     * Opens the system screen for this app; the caller polls or gets onActivityResult.
     */
    public void requestPermission(Activity activity) {
        // The package: URI opens this app's entry directly rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
