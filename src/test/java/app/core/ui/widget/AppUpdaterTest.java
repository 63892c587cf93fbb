/*
 * Runs UpdateCheckTask and AppUpdater against a local HTTP server. The server offers a 20000-byte
 * APK and JSON answers naming a version and the APK's address. The test class is itself the
 * UpdateCallback and counts onCheckDone calls in done. A newer version starts a download. The
 * install intent is held back while the app is in the background and reaches AppHost once it is in
 * front, pointing through the app's FileProvider at a cached copy of the same bytes. The same
 * version, or no configured address, ends the check without starting any service.
 */
package app.core.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nx.main.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest implements AppUpdater.UpdateCallback {

    final AppHost host = new AppHost();
    /**
     * Built once per test instance; UpdateCheckTask takes it as its context.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final byte[] apk = new byte[20000];
    HttpServer server;
    String base;
    int done;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system choose; base then records the real port so answers can link back
        // to this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/app.apk", apk);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The exact body length is sent, so the client reads a fixed-length response, 20000
            // bytes for the APK.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The update answer naming the given version. */
    String answer(int version) {
        // For version 2 the body is {"version":2,"url":"<base>/app.apk"}, served at /update2, so
        // each version gets its own context path.
        serve("/update" + version, ("{\"version\":" + version + ",\"url\":\"" + base + "/app.apk\"}").getBytes());
        return base + "/update" + version;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledOnceAnActivityIsInFront() throws Exception {
        AppHelper.setAppInForeground(false);
        new UpdateCheckTask(activity, answer(2), this).run();
        // The callback has already fired though the download continues, so done counts finished
        // checks, not installs.
        assertEquals(1, done);
        // Nothing is installed while the app is in the background, so the host gets no intent
        // within 1500.
        assertNull(host.run(1500));
        AppHelper.setAppInForeground(true);
        Intent install = host.run(20000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("下载完成，开始安装", ShadowToast.getTextOfLatestToast());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The app's FileProvider hands out the downloaded file of its cache.
        assertEquals("com.jkdafh.fileprovider", install.getData().getAuthority());
        // The content URI's last segment is the file name inside the cache directory.
        File file = new File(host.app.getCacheDir(), install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sameVersionOrNoAddressGoesOnWithoutDownload() throws Exception {
        // Version 1 counts as the same version here, so no download service is started.
        new UpdateCheckTask(activity, answer(1), this).run();
        assertNull(shadowOf(host.app).getNextStartedService());
        // The shipped update_url is empty: no check, the splash goes on at once.
        AppUpdater.getInstance().checkUpdate(activity, this);
        // One onCheckDone from each check, the empty-address one included, gives 2.
        assertEquals(2, done);
        assertTrue(shadowOf(host.app).getAllStartedServices().isEmpty());
    }

    @Override
    public void onCheckDone() {
        done++;
    }
}
