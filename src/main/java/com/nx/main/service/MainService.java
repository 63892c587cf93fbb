package com.nx.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.assist.floating.menu.FloatWindowParams;
import app.assist.floating.menu.view.FloatMenuView;
import app.assist.floating.menu.view.SizeInfo;
import app.assist.impl.AssistHelper;
import app.assist.main.ui.ModeController;
import app.assist.main.util.ScriptLoader;
import app.core.ui.widget.AppHelper;
import app.core.ui.widget.MessageBox;
import app.widget.floating.ball.view.PositionListener;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.assist.UIMgr;
import com.nx.assist.lua.LuaEngine;

import engine.core.main.service.AutoStartTask;
import engine.core.main.service.ConsoleEventTask;
import engine.core.main.service.ConsoleShowTask;
import engine.core.main.service.DelayedOverlayTask;
import engine.core.main.service.DelayedToggleTask;
import engine.core.main.service.FloatingTouchListener;
import engine.core.main.service.MenuConfig;
import engine.core.main.service.NoOpListener;
import engine.core.main.service.PeriodicTask;
import engine.core.main.service.ReadyWaitTask;
import engine.core.main.service.ReleaseTask;
import engine.core.main.service.ScriptCallback;
import engine.core.main.service.ScriptReadyTask;
import engine.core.main.service.ScriptResultListener;
import engine.core.main.service.ScriptRunLoop;
import engine.core.main.service.ScriptRunTask;
import engine.core.main.service.ScriptShowStopTask;
import engine.core.main.service.ScriptStopCheckTask;
import engine.core.main.service.ScriptStopTask;
import engine.core.main.service.ScriptWaitTask;
import engine.core.main.service.ServiceCallTask;
import engine.core.main.service.ServiceCallback;
import engine.core.main.service.ServiceHandler;
import engine.core.main.service.ServiceStopTask;
import engine.core.main.service.ViewAttachTask;
import engine.core.main.service.ViewLoadListener;
import engine.core.main.service.ViewLoadTask;
import engine.core.main.service.ViewReadyTask;
import engine.core.main.service.ViewWaitTask;
import engine.core.main.service.VisibilityToggleTask;

import java.util.concurrent.Semaphore;

/**
 * The foreground service behind the floating controls. It installs the shipped script package,
 * loads it and runs it on its own looper thread (run(), ScriptRunLoop), shows the floating view
 * (drag moves it, a tap toggles the script) and the floating menu (play or stop, console, user
 * event, exit prompt), and hands the package's main window to the bound main screen
 * (ModeController). Messages 257-261 arrive through its ServiceHandler.
 */
public class MainService extends Service implements Runnable, ModeController, PositionListener {
    public View contentView = null;
    public ServiceHandler eventHandler = null;
    public Handler mainHandler = null;
    /** Null until the script thread has loaded the package and serves its looper. */
    public Handler scriptHandler = null;
    public WindowManager windowManager = null;
    public View floatView = null;
    public WindowManager.LayoutParams floatLayoutParams = null;
    public FloatMenuView floatMenu = null;
    public MenuConfig menuConfig = null;
    public MessageBox exitPrompt = null;
    public ScriptCallback scriptCallback = null;
    public Thread scriptThread = null;
    /** Set while a stop is under way: the service is busy until it is done. */
    public Thread stopThread = null;
    /** Released by ScriptRunLoop when a run is over; a stop waits on it. */
    public Semaphore semaphore = new Semaphore(0);
    public ViewLoadListener loadListener = null;
    public boolean ready = false;
    public boolean forceStop = false;
    public boolean started = false;

    public class LocalBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        eventHandler = new ServiceHandler(this);
        AppHelper.setServiceHandler(eventHandler);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        exitPrompt = new MessageBox(this, new ScriptResultListener(this));
        scriptCallback = new ScriptCallback(this);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("main", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "main");
        }
        startForeground(1, builder.setSmallIcon(R.drawable.circle_green).setContentTitle(getString(R.string.app_name)).build());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int iconSize = AssistHelper.dpToPx(this, 48.0F);
        TextView button = new TextView(this);
        button.setText("脚本");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.circle_green);
        // Clickable, so the view takes the press and gets the moves and the release after it.
        button.setClickable(true);
        button.setOnTouchListener(new FloatingTouchListener(this));
        // Hidden until the main screen is left or a script starts.
        button.setVisibility(View.GONE);
        floatLayoutParams = FloatWindowParams.create(this, false);
        floatLayoutParams.width = floatLayoutParams.height = iconSize;
        floatLayoutParams.x = metrics.widthPixels - iconSize;
        floatLayoutParams.y = metrics.heightPixels / 2;
        floatView = button;
        windowManager.addView(floatView, floatLayoutParams);

        menuConfig = new MenuConfig(this, iconSize, metrics.widthPixels, metrics.heightPixels);
        floatMenu = new FloatMenuView(this, menuConfig, new SizeInfo(iconSize * 4, iconSize));
        floatMenu.setOnExpandListener(new NoOpListener(this));
        // A release on the menu's own area (not an item) opens it again there.
        floatMenu.setClickable(true);
        floatMenu.setOnTouchUpListener(this);

        mainHandler.post(new PeriodicTask(this));
        mainHandler.post(new ScriptWaitTask(this));
        installScript();
        mainHandler.post(new ViewReadyTask(this));
        mainHandler.post(new ViewWaitTask(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A running service takes the handler back from a splash of a later start of the app.
        AppHelper.setServiceHandler(eventHandler);
        // action=start: run the script as soon as the script thread is up.
        if (intent != null && "start".equals(intent.getStringExtra("action"))) {
            mainHandler.post(new ReadyWaitTask(this));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        floatMenu.hide(windowManager);
        windowManager.removeView(floatView);
        exitPrompt.dismiss();
        if (scriptHandler != null) {
            scriptHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    /** The script thread: loads the installed package, then serves its looper (ScriptRunLoop runs there). */
    @Override
    public void run() {
        Looper.prepare();
        scriptCallback.getStatusOf(LuaEngine.getResPath());
        scriptHandler = new Handler(Looper.myLooper());
        scriptHandler.post(new ScriptReadyTask(this));
        Looper.loop();
    }

    public void installScript() {
        ScriptLoader.install(this, new ServiceCallback(this));
    }

    /** Builds the package's main window once, on the main thread, and hands it to the main screen. */
    public void prepareScript() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ServiceCallTask(this));
            return;
        }
        if (contentView != null) {
            return;
        }
        contentView = UIMgr.getInstance().getUIContent(null, "main.xml", null);
        if (contentView != null) {
            mainHandler.post(new ViewLoadTask(this));
        }
    }

    /** The menu after loading, with one item that runs or stops the script (on the main thread). */
    public void refreshMenu() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            eventHandler.obtainMessage(261).sendToTarget();
            return;
        }
        floatMenu.clearMenuItems();
        floatMenu.addMenuItem(new ScriptStopCheckTask(this, started ? R.drawable.menu_stop : R.drawable.menu_play));
        floatMenu.addMenuItem(new ConsoleShowTask(this, R.drawable.menu_console));
        floatMenu.addMenuItem(new ScriptShowStopTask(this, R.drawable.menu_exit));
    }

    public static void showPlayMenu(MainService s) {
        s.floatMenu.clearMenuItems();
        s.floatMenu.addMenuItem(new ScriptRunTask(s, R.drawable.menu_play));
        s.floatMenu.addMenuItem(new ConsoleShowTask(s, R.drawable.menu_console));
        s.floatMenu.addMenuItem(new ScriptShowStopTask(s, R.drawable.menu_exit));
    }

    public static void showStopMenu(MainService s) {
        s.floatMenu.clearMenuItems();
        s.floatMenu.addMenuItem(new ScriptStopTask(s, R.drawable.menu_stop));
        s.floatMenu.addMenuItem(new ConsoleShowTask(s, R.drawable.menu_console));
        s.floatMenu.addMenuItem(new ConsoleEventTask(s, R.drawable.menu_event));
        s.floatMenu.addMenuItem(new ScriptShowStopTask(s, R.drawable.menu_exit));
    }

    /** Starts a run on the script thread, unless one is going on. */
    public void runScript() {
        if (started) {
            return;
        }
        started = true;
        // Permits of runs that ended by themselves must not end the wait of a later stop.
        semaphore.drainPermits();
        scriptHandler.post(new ScriptRunLoop(this));
    }

    /** Stops the run on a stop thread, which waits for its end when one is going on. */
    public void stopScript() {
        if (stopThread != null) {
            return;
        }
        stopThread = new Thread(new ServiceStopTask(this, started));
        stopThread.start();
        mainHandler.post(new ReleaseTask(this));
    }

    /** A stopped run starts again unless a stop is under way. */
    public boolean shouldLoop() {
        return stopThread == null;
    }

    /**
     * The floating view's tap (false) runs an idle script or stops a running one; AutoStartTask
     * (true) runs it, or has a running one start over through the force-stop loop. Answers whether
     * it did anything.
     */
    public boolean toggleScript(boolean restart) {
        if (scriptHandler == null || isBusy(this)) {
            return false;
        }
        if (!started) {
            runScript();
        } else if (restart) {
            forceStop = true;
            AssistNative.stop();
        } else {
            stopScript();
        }
        return true;
    }

    /**
     * Shows or hides the floating view; with open, the menu opens at (x, y), fractions of the
     * screen (1.0, 0.5: the right edge's middle), else it closes.
     */
    public void updateFloatMenu(boolean visible, boolean open, float x, float y) {
        floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        floatMenu.hide(windowManager);
        if (visible && open) {
            menuConfig.x = (int) (x * menuConfig.screenWidth);
            menuConfig.y = (int) (y * menuConfig.screenHeight);
            floatMenu.show(windowManager);
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        mainHandler.postDelayed(new DelayedToggleTask(this, (float) x / menuConfig.screenWidth, (float) y / menuConfig.screenHeight), 100L);
    }

    @Override
    public void setLoadListener(ViewLoadListener listener) {
        loadListener = listener;
        // A window already handed out moves to the new listener.
        if (ready) {
            mainHandler.post(new ViewAttachTask(this));
        }
    }

    /** The main screen is in front: the floating controls go. */
    @Override
    public int getMode() {
        mainHandler.post(new VisibilityToggleTask(this, false));
        return 0;
    }

    /** Exit confirmed on the main screen: the floating menu comes back after the given delay. */
    @Override
    public int getIndex() {
        mainHandler.postDelayed(new DelayedOverlayTask(this, 0.5F), 500L);
        return 500;
    }

    /** Back to the desktop with auto launch: the script starts after the given delay. */
    @Override
    public int getTimeout() {
        mainHandler.postDelayed(new AutoStartTask(this), 500L);
        return 500;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    // The rest of LoadConfig has no caller.
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    public static View getContentView(MainService s) {
        return s.contentView;
    }

    public static Handler getEventHandler(MainService s) {
        return s.eventHandler;
    }

    public static WindowManager.LayoutParams getFloatLayoutParams(MainService s) {
        return s.floatLayoutParams;
    }

    public static View getFloatView(MainService s) {
        return s.floatView;
    }

    public static FloatMenuView getFloatMenu(MainService s) {
        return s.floatMenu;
    }

    public static MessageBox getExitPrompt(MainService s) {
        return s.exitPrompt;
    }

    public static Handler getMainHandler(MainService s) {
        return s.mainHandler;
    }

    public static Handler getScriptHandler(MainService s) {
        return s.scriptHandler;
    }

    public static Thread getScriptThread(MainService s) {
        return s.scriptThread;
    }

    public static Thread setScriptThread(MainService s, Thread thread) {
        s.scriptThread = thread;
        return thread;
    }

    public static Semaphore getSemaphore(MainService s) {
        return s.semaphore;
    }

    public static ViewLoadListener getLoadListener(MainService s) {
        return s.loadListener;
    }

    public static WindowManager getWindowManager(MainService s) {
        return s.windowManager;
    }

    public static boolean isBusy(MainService s) {
        return s.stopThread != null;
    }

    public static boolean isForceStop(MainService s) {
        return s.forceStop;
    }

    public static boolean setForceStop(MainService s, boolean forceStop) {
        s.forceStop = forceStop;
        return forceStop;
    }

    public static boolean isStarted(MainService s) {
        return s.started;
    }

    public static boolean setStarted(MainService s, boolean running) {
        s.started = running;
        return running;
    }

    public static boolean setReady(MainService s, boolean ready) {
        s.ready = ready;
        return ready;
    }

    public static Thread setStopThread(MainService s, Thread thread) {
        s.stopThread = thread;
        return thread;
    }
}
