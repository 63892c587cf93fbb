/*
 * Covers SettingActivity's AccessibilityPanel. Its switches read the overlay grant, the
 * accessibility setting and stored preferences when shown, and write preferences on click. They
 * reread the overlay grant from the system screen's result and the accessibility setting on
 * resume. A second test declares the app's own input method as enabled and checks that the screen
 * then opens ImeSetActivity, whose button leads to the system picker.
 */
package com.nx.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.assist.impl.AssistHelper;
import app.core.ui.widget.AccessibilityPanel;
import app.core.ui.widget.AppHelper;
import app.core.ui.widget.PreferenceHelper;
import com.nx.assist.ImeSetActivity;
import com.nx.main.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    final AppHost host = new AppHost().grantAll();

    @Test
    public void switchesShowAndChangeSettingsAndRereadAfterAScreen() {
        // Overlay drawing is withdrawn before the screen is built so the float switch starts
        // unchecked, while grantAll left the assist service on.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        AccessibilityPanel panel = activity.settingsHelper;
        assertTrue(panel.assistSwitch.isChecked());
        assertFalse(panel.floatSwitch.isChecked());
        assertTrue(panel.vibrateSwitch.isChecked());
        panel.vibrateSwitch.performClick();
        // Read with a default of true, so false here can only come from the click's write.
        assertFalse(PreferenceHelper.getPreferenceBoolean(activity, AppHelper.KEY_VIBRATE, true));
        panel.autorunSwitch.performClick();
        assertTrue(AppHelper.isAutorunEnabled(activity));
        // The floating-window switch opens the system screen; its result is read back.
        panel.floatSwitch.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The shadow matches the result to the request made with this intent; the switch then
        // checks from the now-granted overlay state.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(panel.floatSwitch.isChecked());
        // Switched off elsewhere: the next resume shows it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        // Pausing and resuming makes the panel reread the system setting.
        controller.pause().resume();
        assertFalse(panel.assistSwitch.isChecked());
    }

    @Test
    public void enabledAssistImeOpensTheImePickerWhileTheEngineIsNotReady() throws Exception {
        // Clearing the stream handler sets up the not-ready engine this case needs.
        AssistHelper.setStreamHandler(null);
        InputMethodManager imm = (InputMethodManager) host.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The app's input method as the system reads it from the manifest.
        ResolveInfo declared = host.app.getPackageManager().queryIntentServices(new Intent(InputMethod.SERVICE_INTERFACE)
                .setPackage(host.app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        // InputMethodInfo is built from the ResolveInfo, whose meta-data was requested above
        // because the constructor reads it.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(host.app, declared)));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The screen opens the helper activity on setup, before any user action.
        Intent ime = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, ImeSetActivity.class), ime.getComponent());
        ImeSetActivity picker = Robolectric.buildActivity(ImeSetActivity.class, ime).setup().get();
        // Its one button opens the system picker.
        assertTrue(((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0).performClick());
    }
}
