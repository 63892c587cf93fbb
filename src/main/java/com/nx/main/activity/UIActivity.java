/*
 * Shows one UI defined by the script side in a screen of its own. It reads the "cfgpath", "ui" and
 * "rc" extras and asks AssistNative for the matching WindowUI. When one comes back, its title goes
 * in the title bar and the view fills the content frame. When none comes back, the frame stays
 * empty and the title keeps its layout text.
 */
package com.nx.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.assist.ui.WindowUI;

/**
 *  @ClassName: UIActivity
 */
public class UIActivity extends AppCompatActivity {
    public FrameLayout contentLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui);
        contentLayout = (FrameLayout) findViewById(R.id.content);
        // A missing extra comes back as null and is passed on to AssistNative unchanged.
        String ui = getIntent().getStringExtra("ui");
        String rc = getIntent().getStringExtra("rc");
        WindowUI view = AssistNative.getUIContentView(getIntent().getStringExtra("cfgpath"), ui, rc);
        if (view != null) {
            String titleStr = view.getTitle();
            // Covers both null and an empty title; either way the app name is shown instead.
            if(TextUtils.isEmpty(titleStr)){
                titleStr = getString(R.string.app_name);
            }
            TextView tv = (TextView) findViewById(R.id.title);
            tv.setText(titleStr);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, params);
        }
    }
}
