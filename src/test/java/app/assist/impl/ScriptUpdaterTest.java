package app.assist.impl;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.nx.assist.lua.LuaEngine;
import com.nx.main.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScriptUpdaterTest {

    @Test
    public void appStartsTheEngineWithItsDescription() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Any free port for the web task server started alongside.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("web_port", 0).commit();
        String expected = "startYkEngine " + new JSONObject().put("path", LuaEngine.getResPath());
        app.startAppServices();
        boolean started = false;
        for (int i = 0; i < 300 && !started; i++) {
            Thread.sleep(100);
            started = ShadowLog.getLogsForTag("NX").stream().anyMatch(l -> l.msg.equals(expected));
        }
        assertTrue(started);
    }
}
