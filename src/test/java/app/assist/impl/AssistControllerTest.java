package app.assist.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.nx.assist.RemoteService;
import com.nx.assist.UIMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssistControllerTest {

    IBinder.DeathRecipient recipient;
    int links;

    @Test
    public void initBindsAndBinderDeathRebinds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                new Binder() {
                    @Override
                    public void linkToDeath(IBinder.DeathRecipient r, int flags) {
                        recipient = r;
                        links++;
                    }
                });
        AssistController.sInstance = null;
        AssistController controller = AssistController.getInstance();
        controller.init(app);
        assertFalse(controller.isReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isReady());
        // Bound but the engine not set up (no sdkInit): not ready.
        UIMgr.getInstance().context = null;
        assertFalse(controller.isReady());
        UIMgr.getInstance().context = app;

        ShadowLog.clear();
        recipient.binderDied();
        assertFalse(controller.isReady());
        assertTrue(ShadowLog.getLogsForTag("NX").stream().anyMatch(l -> l.msg.equals("restartService")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isReady());
        assertEquals(2, links);
    }
}
