/*
 * Checks that UIActivity builds its window from the "cfgpath" and "ui" extras. open() starts the
 * activity with those extras, and title() reads the TextView R.id.title from it. The test installs
 * the script package first, passing itself as the ScriptLoader callback. It then expects the
 * shipped main.xml to give a WindowUI titled "Sample script", and an inline layout with no title
 * and a null cfgpath to show the app name.
 */
package com.nx.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.assist.main.util.ScriptLoader;
import com.jkdafh.R;
import com.nx.assist.lua.LuaEngine;
import com.nx.assist.ui.WindowUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIActivityTest implements ScriptLoader.ScriptCallback {

    UIActivity open(String cfgpath, String ui) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIActivity.class)
                .putExtra("cfgpath", cfgpath).putExtra("ui", ui);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its content is in place when get() returns.
        return Robolectric.buildActivity(UIActivity.class, intent).setup().get();
    }

    String title(UIActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsTheWindowTheExtrasNameTitledOrWithTheAppName() {
        // Install runs before the first open, which reads main.xml from the path
        // LuaEngine.getResPath() gives.
        ScriptLoader.install(RuntimeEnvironment.getApplication(), this);
        UIActivity sample = open(LuaEngine.getResPath(), "main.xml");
        assertTrue(sample.contentLayout.getChildAt(0) instanceof WindowUI);
        assertEquals("Sample script", title(sample));
        // Here the ui extra carries the layout XML itself instead of a file name.
        UIActivity untitled = open(null, "<Window><Label text=\"x\"/></Window>");
        assertEquals(sample.getString(R.string.app_name), title(untitled));
    }

    /**
     * Both callbacks do nothing; the test checks the outcome through the activities instead.
     */
    @Override
    public void onSuccess(String path) {
    }

    @Override
    public void onFailure() {
    }
}
