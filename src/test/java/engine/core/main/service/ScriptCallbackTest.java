/*
 * Exercises ScriptCallback.getStatusOf on a live MainService. A package that is absent or fails to
 * compile gives 0, and a compiling one gives 1 and rebuilds the menu. A package loaded while
 * started is set gives 0, but only after at least 2 s. pack() writes a zip holding only main.lua
 * into the service's cache directory, overwriting the same p.zip each time.
 */
package engine.core.main.service;

import static com.nx.main.service.MainServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.assist.floating.menu.view.FloatMenuView;

import com.nx.main.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScriptCallbackTest {

    private static String pack(File dir, String lua) throws Exception {
        File zip = new File(dir, "p.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.lua"));
            out.write(lua.getBytes("UTF-8"));
        }
        return zip.getPath();
    }

    // getStatusOf: 1 once loaded with no run going on (menu refreshed); 0 for a missing package, one
    // that does not compile, or a run that does not end within 2 s.
    @Test
    public void getStatusOfAnswers() throws Exception {
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        MainService service = controller.get();
        // As in MainServiceTest's setUp, the test waits for the script handler before calling
        // getStatusOf.
        await(() -> MainService.getScriptHandler(service) != null);
        File dir = service.getCacheDir();
        ScriptCallback callback = new ScriptCallback(service);
        assertEquals(0, callback.getStatusOf(new File(dir, "none.zip").getPath()));
        assertEquals(0, callback.getStatusOf(pack(dir, "print(")));
        // Emptying the menu first shows that the 3 items counted after the successful load were
        // put back by getStatusOf.
        FloatMenuView.getMenuLayout(MainService.getFloatMenu(service)).removeAllViews();
        assertEquals(1, callback.getStatusOf(pack(dir, "print('ok')")));
        assertEquals(3, FloatMenuView.getMenuLayout(MainService.getFloatMenu(service)).getChildCount());
        // started is set with no run behind it, so the load waits for a run that never ends; the
        // elapsed time shows it gave up only after 2 s.
        MainService.setStarted(service, true);
        long t = System.currentTimeMillis();
        assertEquals(0, callback.getStatusOf(pack(dir, "print('ok')")));
        assertTrue(System.currentTimeMillis() - t >= 2000);
        // The flag is reset before destroy, leaving the service idle.
        MainService.setStarted(service, false);
        controller.destroy();
    }
}
