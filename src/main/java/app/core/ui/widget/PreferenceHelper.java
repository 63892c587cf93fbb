/*
 * Returns a boolean from the app's default SharedPreferences, or the caller's default when the key
 * has never been written.
 */
package app.core.ui.widget;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the settings the app keeps in the default SharedPreferences.
 */
public class PreferenceHelper {

    public static boolean getPreferenceBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }
}
