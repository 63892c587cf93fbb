/*
 * Runs SplashActivity's start-up checks with AppHost playing the system. With everything granted
 * it reaches MainActivity and logs each step, and a missing overlay grant holds it until the grant
 * appears. Denied permissions end in a manual-grant prompt whose cancel closes it, and a disabled
 * assist service keeps showing the assist dialog. Each test reads the progress text in txtLog,
 * whose fixed step lines show how far the checks got.
 */
package com.nx.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.core.ui.widget.AppHelper;
import com.jkdafh.R;
import com.nx.assist.RemoteService;
import com.nx.main.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    final AppHost host = new AppHost().grantAll();

    ActivityController<SplashActivity> controller;

    /**
     * RemoteService is hosted first so the splash's bind finds it; the controller is kept so tests
     * can pause and resume.
     */
    SplashActivity launch() {
        host.host(RemoteService.class);
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    @Test
    public void passesEveryCheckIntoTheMainScreenLoggingEachStep() throws Exception {
        SplashActivity splash = launch();
        // The first activity started within 30 s of app time is the checks' final step.
        Intent next = host.run(30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String log = splash.txtLog.getText().toString();
        for (String step : new String[]{"开始运行环境检测", "常规权限检测通过", "等待核心服务启动完成", "环境初始化完成开始启动"}) {
            assertTrue(step, log.contains(step));
        }
    }

    @Test
    public void waitsForTheOverlayPermissionItOpened() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity splash = launch();
        host.run(2000);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
        // The permissions-passed line is absent, so the checks stopped at the overlay step.
        assertFalse(splash.txtLog.getText().toString().contains("常规权限检测通过"));
        // Granted on the system screen: the poll goes on by itself.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(MainActivity.class.getName(), host.run(30000).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAskToGrantByHandAndCancelCloses() throws Exception {
        shadowOf(host.app).denyPermissions(AppHelper.PERMISSIONS);
        SplashActivity splash = launch();
        host.run(500);
        // Every permission in the list is asked for in one request.
        assertEquals(AppHelper.PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // A mixed answer with one denial is delivered by hand.
        splash.onRequestPermissionsResult(AppHelper.PERMISSION_REQUEST, AppHelper.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取权限失败，手动授权吗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void assistServiceOffShowsTheAssistDialogAgainOnResume() throws Exception {
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        SplashActivity splash = launch();
        host.run(500);
        // Cancelling the assist dialog leaves needAppSettingCheck set, which the resume below acts
        // on.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.needAppSettingCheck);
        Dialog first = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        // A different, showing dialog after resume proves the check ran again, rather than the old
        // dialog staying up.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.txtLog.getText().toString().contains("常规权限检测通过"));
    }
}
