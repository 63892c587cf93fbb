/*
 * Binds five switches found in a root view and routes their clicks. The assist and floating
 * switches launch system settings screens, while the other three write the switch's new checked
 * state to the default SharedPreferences under AppHelper keys. The owning activity must forward
 * onActivityResult here, and refreshSwitches then rebuilds every switch from the real system and
 * stored state. As a result, a permission switch the user flipped but did not grant returns to
 * off.
 */
package app.core.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import app.assist.impl.AssistHelper;
import app.core.common.util.permission.FloatPermissionManager;

import com.jkdafh.R;

/**
 * The switches of the settings screen: two open the system screen of a permission (assist
 * service, floating window), three store a setting (run tip, vibration, autorun).
 */
public class AccessibilityPanel implements View.OnClickListener {

    /**
     * Distinct from FloatPermissionManager.REQUEST_CODE (101) and AppHelper.PERMISSION_REQUEST
     * (100), so the activity can tell the three results apart.
     */
    public static final int REQUEST_ASSIST = 102;

    public final Activity activity;
    public final Switch assistSwitch;
    public final Switch floatSwitch;
    public final Switch runTipSwitch;
    public final Switch vibrateSwitch;
    public final Switch autorunSwitch;

    public AccessibilityPanel(View root, Activity activity) {
        this.activity = activity;
        assistSwitch = (Switch) root.findViewById(R.id.sw_assist);
        floatSwitch = (Switch) root.findViewById(R.id.sw_float);
        runTipSwitch = (Switch) root.findViewById(R.id.sw_run_tip);
        vibrateSwitch = (Switch) root.findViewById(R.id.sw_vibrate);
        autorunSwitch = (Switch) root.findViewById(R.id.sw_autorun);
        assistSwitch.setOnClickListener(this);
        floatSwitch.setOnClickListener(this);
        runTipSwitch.setOnClickListener(this);
        vibrateSwitch.setOnClickListener(this);
        autorunSwitch.setOnClickListener(this);
    }

    /**
     * Shows the state the system and the stored settings have now.
     */
    public void refreshSwitches() {
        assistSwitch.setChecked(AssistHelper.isAccessibilityEnabled(activity));
        floatSwitch.setChecked(FloatPermissionManager.getInstance().checkPermission(activity));
        runTipSwitch.setChecked(AppHelper.isShowRunTip(activity));
        // Vibration defaults to on when nothing is stored. The preference is read directly because
        // AppHelper has no getter for it.
        vibrateSwitch.setChecked(PreferenceHelper.getPreferenceBoolean(activity, AppHelper.KEY_VIBRATE, true));
        autorunSwitch.setChecked(AppHelper.isAutorunEnabled(activity));
    }

    /**
     * A screen this panel opened has closed: its permission may have changed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored: whatever screen closed, all five switches are read
        // again.
        refreshSwitches();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sw_assist) {
            // The click has already flipped the switch on screen; its state stays as it is until
            // refreshSwitches runs on return.
            activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), REQUEST_ASSIST);
        } else if (id == R.id.sw_float) {
            FloatPermissionManager.getInstance().requestPermission(activity);
        } else {
            // Only the five switches have this listener, so once run tip and vibrate are ruled
            // out, the remaining case is the autorun switch.
            String key = id == R.id.sw_run_tip ? AppHelper.KEY_RUN_TIP
                    : id == R.id.sw_vibrate ? AppHelper.KEY_VIBRATE : AppHelper.KEY_AUTORUN;
            // apply writes in the background; the switch already shows the new value, so nothing
            // waits for the write.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(key, ((Switch) view).isChecked()).apply();
        }
    }
}
