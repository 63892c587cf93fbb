package app.assist.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebTaskServerTest {

    static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("NX").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void takenPortGivesErrorThenStartsAgainAfter5s() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket taken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int port = taken.getLocalPort();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("web_port", port).commit();
        WebTaskServer server = new WebTaskServer(app);
        ShadowLog.clear();
        WebTaskServer.startServerAfter(server, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("==onError=="));

        taken.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(logged("==onStarted=="));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(logged("==onStarted=="));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        assertEquals(200, c.getResponseCode());
        server.mServer.mSocket.close();
    }
}
