/*
 * Main screen that hosts a UI view produced by the script side. onCreate looks up the views, shows
 * the wait panel and hides retry, registers this screen with AssistController and a MainHandler,
 * and initialises the SDK only if the controller is not yet initialised. It then starts
 * MainService and binds to it through MainServiceConnection. The finished view comes back through
 * onLoad, which sets up the header and title and places the view in the content frame. The static
 * accessors let the helper classes built with this activity reach its fields.
 */
package com.nx.main.activity;

import app.assist.impl.AssistController;
import app.assist.main.ui.ModeController;
import engine.core.main.service.ViewLoadListener;
import app.assist.main.activity.MainBackCallback;
import app.assist.main.activity.MainHandler;
import app.assist.main.activity.MainServiceConnection;
import app.assist.main.activity.ModeSwitchClickListener;
import app.assist.main.activity.BackClickListener;
import app.core.ui.widget.AppHelper;
import app.core.ui.widget.MessageDialog;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.assist.ui.WindowUI;
import com.nx.main.service.MainService;

/**
 * @ClassName: MainActivity
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, ViewLoadListener {
    /**
     * Set by startMainService; it keeps the intent used for the plain start.
     */
    public Intent svcIntent = null;
    public FrameLayout contentLayout = null;
    public TextView titleText = null;
    /**
     * Stays null until setController is called, which is why onResume checks it.
     */
    public ModeController controller = null;

    public View emptyView = null;
    public View waitPanel = null;
    public TextView retry = null;

    /**
     * Stays null until onLoad receives a WindowUI; the back-key handling checks it.
     */
    public WindowUI windowUi = null;

    /**
     * Built once with the activity, so the same connection object is used by bindService and by
     * unbindService in onDestroy.
     */
    public ServiceConnection svcConn = new MainServiceConnection(this);
    public View headerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTheme();
        setContentView(R.layout.activity_main_new);
        View settingsBtn = findViewById(R.id.settings);
        settingsBtn.setOnClickListener(this);

        headerView = findViewById(R.id.header);
        // The header stays hidden until onLoad decides from the loaded view whether a title bar is
        // wanted.
        headerView.setVisibility(View.GONE);
        contentLayout = (FrameLayout) findViewById(R.id.content);
        titleText = (TextView) findViewById(R.id.text);

        emptyView = findViewById(R.id.empty);
        waitPanel = findViewById(R.id.waitpanel);
        retry = (TextView) findViewById(R.id.retry);
        // The wait panel shows and retry stays hidden until other code changes them; helpers reach
        // both through getWaitPanel and getRetryButton.
        retry.setVisibility(View.GONE);
        waitPanel.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new ModeSwitchClickListener(this));
        AssistController.getInstance().setSettingsActivity(this,SettingActivity.class);
        AppHelper.setMainHandler(new MainHandler(this));
        // When App.onCreate already initialised the controller, the controller init and the SDK
        // init below are both skipped here.
        if(!AssistController.getInstance().isInitialized()){
            AssistController.getInstance().init(this);
            int appver = Integer.parseInt(getResources().getString(R.string.apk_verInt));
            AssistNative.sdkInit(this, 0, appver);
            AssistNative.installPlugin();
        }
        // The service is started before the bind, so it keeps running after the bind ends in
        // onDestroy.
        startMainService();
        bindService();
        AppHelper.setScriptEnvOk(this, true);
    }

    /**
     * Sets the theme on the application context, not the activity; any exception is swallowed so
     * that creating the screen goes on.
     */
    public final void initTheme() {
        try {
            getApplicationContext().setTheme(R.style.AppTheme);
        } catch (Exception e) {
        }
    }

    public final void startMainService() {
        svcIntent = new Intent(this, MainService.class);
        svcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(svcIntent);
    }

    public final void bindService() {
        Intent intent = new Intent(this, MainService.class);
        bindService(intent, svcConn, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, after the base class has handled
        // it.
        AssistController.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settings) {
            Intent settings = new Intent(this, SettingActivity.class);
            startActivity(settings);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the loaded UI. If windowUi.back() returns false, a confirmation
        // dialog opens, and the key is still consumed so that MainBackCallback decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (windowUi != null) {
                if (windowUi.back()) {
                    return true;
                }
            }
            MessageDialog.showMessageDialog(this, "确定退出吗", new MainBackCallback(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        // The bind of onCreate ends with the screen; the started service keeps running.
        unbindService(svcConn);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once a controller has been set; the mode it returns is not used here.
        if (controller != null) {
            controller.getMode();
        }
    }
    /**
     * Returns the controller it just stored.
     */
    public static ModeController setController(MainActivity mainActivity, ModeController controller) {
        mainActivity.controller = controller;
        return controller;
    }

    @Override
    public void onLoad(View view) {
        // A view that is not a WindowUI throws ClassCastException, which is caught, so nothing is
        // added. With a null view, the header is shown, then the listener call throws and is
        // caught, so the empty view ends up hidden with no content.
        try {
            windowUi = (WindowUI) view;
            if (windowUi != null) {
                if (windowUi.isShowTitleBar()) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            } else {
                headerView.setVisibility(View.VISIBLE);
            }
            Log.i("NX","view:"+windowUi);
            emptyView.setVisibility(View.GONE);
            //动态加界面
            windowUi.setOnClickListener(new BackClickListener(this));
            titleText.setText(windowUi.getTitle());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each call adds one more child filling the frame; children added earlier stay in
            // place.
            contentLayout.addView(view, params);
        } catch (Exception e) {
        }
    }

    /**
     * Static accessors for MainHandler, the listeners and the service connection.
     */
    public static View getWaitPanel(MainActivity mainActivity) {
        return mainActivity.waitPanel;
    }

    public static ModeController getController(MainActivity mainActivity) {
        return mainActivity.controller;
    }

    public static TextView getRetryButton(MainActivity mainActivity) {
        return mainActivity.retry;
    }

}
