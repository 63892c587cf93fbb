/*
 * Splash screen that shows an ad, then leads the user through permissions and starts the core
 * before opening the main screen. onCreate sets up the log view, the progress handler and the
 * views, then asks AdController to show the splash ad with a retry callback. changeMainView swaps
 * the ad for the content. It either shows the assist dialog or goes on to checkPermissions, which
 * calls initCoreAndStart once the floating-window permission is granted. initCoreAndStart
 * initialises the SDK and starts SplashWaitTask on a worker thread. Flags set by the helper
 * callbacks are checked again in onResume when the user comes back from system screens.
 */
package com.nx.main.activity;

import app.assist.impl.AppPermissionChecker;
import app.assist.impl.AssistController;
import app.assist.impl.AssistHelper;
import app.plugin.loader.AdController;
import app.assist.main.activity.SplashReadyChecker;
import app.assist.main.activity.SplashInitTask;
import app.assist.main.activity.SplashLaunchTask;
import app.assist.main.activity.SplashRetryCallback;
import app.assist.main.activity.SplashLogTask;
import app.assist.main.activity.SplashCancelCallback;
import app.assist.main.activity.SplashDialogResultCallback;
import app.assist.main.activity.SplashProgressHandler;
import app.assist.main.activity.SplashWaitTask;
import app.core.ui.widget.AppHelper;
import app.core.ui.widget.DialogStub;
import app.core.ui.widget.MessageDialog;
import app.core.ui.widget.UpdateInfo;
import app.core.common.util.permission.FloatPermissionManager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.main.utils.MyProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 *  @ClassName: SplashActivity
 */
public class SplashActivity extends Activity {

    /**
     * Set twice during onCreate: first to a SplashProgressHandler in initLoadingHandler, then to a
     * plain Handler in bindViews, which keeps it from then on.
     */
    public Handler handler = null;
    public boolean resumed = false;
    /**
     * A one-shot flag, cleared by the first resume that sees it.
     */
    public boolean pendingPermissionCheck = false;
    public DialogStub helper = null;
    public View contentView = null;
    public ViewGroup adLayout = null;
    public ImageView imageView = null;
    public TextView titleText = null;
    public UpdateInfo updateInfo = null;

    public int countdown = 5;
    public boolean paused = false;

    public boolean initOK = false;
    public MyProgressBar pbar = null;
    /**
     * Non-null once initCoreAndStart has run, which keeps the core from being started a second
     * time.
     */
    public Thread workThread = null;
    public TextView txtLog = null;
    /**
     * Filled and read by helper tasks through getLogList.
     */
    public List<String> logList = new ArrayList<String>();
    /**
     * Set through setNeedAppSettingCheck; while it is true, every resume checks the permission
     * again.
     */
    public boolean needAppSettingCheck = false;
    public AppPermissionChecker permissionChecker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppHelper.markSplashStarted();
        txtLog = (TextView) findViewById(R.id.log);
        txtLog.setClickable(true);

        initLoadingHandler();
        permissionChecker = new AppPermissionChecker();
        bindViews();

        // 加载并显示广告
        AdController.getInstance().showSplashAd(this, adLayout, new SplashRetryCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        paused = true;
        AdController.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // When everything is granted, the flow goes on to checkPermissions; otherwise a dialog
        // asks whether to grant the permissions by hand.
        boolean granted = AppHelper.allPermissionsGranted(requestCode, grantResults);
        if (granted) {
            checkPermissions();
        } else {
            MessageDialog.showMessageDialog(this, "获取权限失败，手动授权吗", new SplashDialogResultCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.setAppInForeground(true);
        resumed = true;
        paused = false;
        AdController.getInstance().onResume();
        // The pending check runs first. When the required permissions now pass, it calls
        // checkPermissions and returns, so the app-settings check below is skipped on that resume.
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            if (AppHelper.checkRequiredPermissions(this)) {
                checkPermissions();
                return;
            }
        }
        // Until permissionChecker reports the permission, each resume shows the assist dialog
        // again with no callback.
        if (needAppSettingCheck) {
            if (permissionChecker.hasPermission(this)) {
                needAppSettingCheck = false;
                if (AppHelper.checkRequiredPermissions(this)) {
                    checkPermissions();
                }
            } else {
                AssistController.getInstance().showAssistDialog(this,null);
            }
        }
    }
    public final void runEnvCheck(){
        handler.post(new SplashInitTask(this));
    }
    public void checkPermissions() {
        if (FloatPermissionManager.getInstance().checkPermission(this)){
            logMessage("常规权限检测通过",false);
            initCoreAndStart();
        } else {
            // The retry checker is queued 500 ms ahead before the request screen opens, so the
            // permission is checked again without waiting for a result callback.
            handler.postDelayed(permissionRetryRunnable, 500);
            FloatPermissionManager.getInstance().requestPermission(this);
        }
    }

    public final void launchMain(){
        handler.postDelayed(new SplashLaunchTask(this),300);
    }

    /**
     * Guarded by workThread being null, so calls from resume, permission results and the retry
     * checker start the core only once.
     */
    public final void initCoreAndStart(){
        if (workThread == null) {
            AssistController.getInstance().init(this);
            logMessage("等待核心服务启动完成", false);

            int appver = Integer.parseInt(getResources().getString(R.string.apk_verInt));
            AssistNative.sdkInit(this, 0, appver);
            AssistNative.installPlugin();

            // The script starts out as not running and its environment is marked usable before the
            // wait task starts.
            AppHelper.setScriptRunState(this, false);
            AppHelper.setScriptEnvOk(this, true);
            AppHelper.markKeyguardDisabled();
            AssistNative.installPlugin();
            workThread = new Thread(new SplashWaitTask(this));
            workThread.start();
        }
    }

    public void changeMainView() {
        adLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        logMessage("开始运行环境检测",false);
        // When this activity is not the root of its task, it just closes and runs none of the
        // checks.
        if (!isTaskRoot()) {
            finish();
            return;
        } else {
            // The assist dialog is skipped if the "isOpenAppNoTipKey" preference is true or the
            // permission is already held. For example, with the preference false and the
            // permission missing, the dialog opens; otherwise checkPermissions runs only if the
            // required permissions pass.
            if (!AssistHelper.getPreferenceBoolean(this, "isOpenAppNoTipKey", false) &&
                    !permissionChecker.hasPermission(this)) {
                AssistController.getInstance().showAssistDialog(this,new SplashCancelCallback(this));
            } else {
                if (AppHelper.checkRequiredPermissions(this)){
                    checkPermissions();
                }
            }
        }
    }

    public final void bindViews() {
        // Overwrites the SplashProgressHandler from initLoadingHandler, while AppHelper keeps the
        // earlier one.
        handler = new Handler();
        contentView = findViewById(R.id.content);
        adLayout = (ViewGroup) findViewById(R.id.adlayout);
        contentView.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
    }

    public final void initLoadingHandler() {
        handler = new SplashProgressHandler(this);
        // AppHelper keeps this handler even after bindViews swaps the field.
        AppHelper.setServiceHandler(handler);
    }

    /**
     * 打印日志信息到界面上
     *
     * @param message
     */
    public final void logMessage(String message, boolean isError) {
        // Always appends a new entry and never replaces the last one.
        appendLog(message, isError, false);
    }

    public final void appendLog(final String message, final boolean isError, final boolean replaceLast) {
        // Posting to the handler lets the worker thread log, since SplashLogTask runs on the
        // handler's thread.
        handler.post(new SplashLogTask(this, isError, message, replaceLast));
    }

    /**
     * One instance is built per activity, so every retry posts the same runnable.
     */
    public Runnable permissionRetryRunnable = new SplashReadyChecker(this);


    /**
     * Static accessors for the helper tasks and callbacks; each setter returns the value it just
     * stored.
     */
    public static boolean isResumed(SplashActivity splashActivity) {
        return splashActivity.resumed;
    }

    public static void logMessage(SplashActivity splashActivity, String message, boolean isError) {
        splashActivity.logMessage(message, isError);
    }

    public static void appendLog(SplashActivity splashActivity, String message, boolean isError, boolean replaceLast) {
        splashActivity.appendLog(message, isError, replaceLast);
    }

    public static  Handler getHandler(SplashActivity splashActivity) {
        return splashActivity.handler;
    }

    public static  List getLogList(SplashActivity splashActivity) {
        return splashActivity.logList;
    }

    public static  TextView getLogView(SplashActivity splashActivity) {
        return splashActivity.txtLog;
    }

    public static MyProgressBar getProgressBar(SplashActivity splashActivity) {
        return splashActivity.pbar;
    }

    public static  boolean setNeedAppSettingCheck(SplashActivity splashActivity, boolean value) {
        splashActivity.needAppSettingCheck = value;
        return splashActivity.needAppSettingCheck;
    }

    public static  Thread setWorkThread(SplashActivity splashActivity, Thread newWorkThread) {
        splashActivity.workThread = newWorkThread;
        return splashActivity.workThread;
    }

    public static  boolean setPendingPermissionCheck(SplashActivity splashActivity, boolean value) {
        splashActivity.pendingPermissionCheck = value;
        return splashActivity.pendingPermissionCheck;
    }

    public static void launchMain(SplashActivity splashActivity) {
        splashActivity.launchMain();
    }

    public static void triggerEnvironmentCheck(SplashActivity splashActivity) {
        // Runs after the update check (runEnvCheck), so it goes on to the environment check.
        splashActivity.changeMainView();
    }
}
