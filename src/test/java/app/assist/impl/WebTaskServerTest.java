package app.assist.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebTaskServerTest {

    final Application app = RuntimeEnvironment.getApplication();

    static int count(String prefix) {
        return (int) ShadowLog.getLogsForTag("NX").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    static void awaitRuns(int runs) throws InterruptedException {
        for (int i = 0; i < 600 && count("task ran") < runs; i++) Thread.sleep(50);
        assertEquals(runs, count("task ran"));
    }

    static int get(int port, String target) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + target).openConnection();
        c.setReadTimeout(5000);
        return c.getResponseCode();
    }

    /** Starts the server on the "web_port" setting as the app does; answers it. */
    WebTaskServer start(int port) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("web_port", port).commit();
        WebTaskServer server = new WebTaskServer(app);
        WebTaskServer.startServerAfter(server, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return server;
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @Test
    public void takenPortGivesErrorThenStartsAgainAfter5s() throws Exception {
        ServerSocket taken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int port = taken.getLocalPort();
        WebTaskServer server = start(port);
        assertEquals(1, count("http server port " + port));

        taken.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertThrows(ConnectException.class, () -> get(port, "/"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(404, get(port, "/"));
        server.mServer.mSocket.close();
    }

    @Test
    public void taskRequestSavesTheFileAndRunsItsScript() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/data.bin", exchange -> {
            exchange.sendResponseHeaders(200, 7);
            exchange.getResponseBody().write("payload".getBytes());
            exchange.close();
        });
        files.start();
        File dir = app.getFilesDir(), script = new File(dir, "task.lua"), ok = new File(dir, "ok.bin");
        Files.write(script.toPath(), "print('task ran')".getBytes());
        String task = "/task?lua=" + script + "&url=http://127.0.0.1:" + files.getAddress().getPort();
        WebTaskServer server = start(freePort());
        try {
            assertEquals(202, get(server.mServer.mPort, task + "/data.bin&file=" + ok + "&id=1"));
            awaitRuns(1);
            assertEquals("payload", new String(Files.readAllBytes(ok.toPath())));
            assertEquals(1, count("task 1 verify " + ok + ": ok"));

            // No server at all: the download fails, so the script runs unverified.
            File missing = new File(dir, "missing.bin");
            assertEquals(202, get(server.mServer.mPort, "/task?lua=" + script + "&url=http://127.0.0.1:1/&file=" + missing + "&id=2"));
            awaitRuns(2);
            assertFalse(missing.exists());
            assertEquals(0, count("task 2 verify"));
        } finally {
            files.stop(0);
            server.mServer.mSocket.close();
        }
    }

    @Test
    public void badRequestsAndAResetClientLeaveTheServerAnswering() throws Exception {
        WebTaskServer server = start(freePort());
        int port = server.mServer.mPort;
        assertEquals(404, get(port, "/no/such/path"));
        assertEquals(400, get(port, "/task?lua=x.lua&id=1"));
        Socket reset = new Socket(InetAddress.getLoopbackAddress(), port);
        reset.setSoLinger(true, 0);
        reset.getOutputStream().write("GET /ta".getBytes());
        reset.close();
        assertEquals(202, get(port, "/task?lua=x.lua&url=http://127.0.0.1:1/&file=x.bin&id=1"));
        assertTrue(count("http client failed") > 0);
        server.mServer.mSocket.close();
    }
}
