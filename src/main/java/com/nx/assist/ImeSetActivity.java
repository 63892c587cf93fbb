package com.nx.assist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import app.assist.impl.ImePickerClickListener;

/**
 * Shown when the assistant's input method is enabled: one button opens the system IME picker.
 */
public class ImeSetActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pick = new Button(this);
        pick.setText("选择输入法");
        pick.setOnClickListener(new ImePickerClickListener(this));
        setContentView(pick);
    }
}
