package com.nx.main.activity;

import app.core.ui.widget.AppHelper;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.jkdafh.R;

/**
 * @ClassName: BaseActivity
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bars need API 19, and setNavigationBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorWhite));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass sets the in-foreground flag on resume and clears it on pause, so it is true
        // only while one of them is in the foreground.
        AppHelper.setAppInForeground(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppHelper.setAppInForeground(false);
    }
}
