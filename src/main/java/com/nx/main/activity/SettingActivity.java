/*
 * Settings screen built around an AccessibilityPanel that wraps the root of the inflated layout.
 * On every resume the panel's switches are refreshed and the input method is checked, and activity
 * results are passed on to the panel.
 */
package com.nx.main.activity;

import app.assist.impl.ImeChecker;
import app.core.ui.widget.AccessibilityPanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jkdafh.R;

/**
 * @ClassName: SettingActivity
 */
public class SettingActivity extends BaseActivity {

    public AccessibilityPanel settingsHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        // The first child of android.R.id.content is the root view inflated by setContentView just
        // above.
        View container = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        settingsHelper = new AccessibilityPanel(container, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the switches are read again after any screen started from here
        // returns.
        settingsHelper.refreshSwitches();
        ImeChecker.getInstance().checkIme(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        settingsHelper.onActivityResult(requestCode, resultCode, data);
    }
}
