package com.nx.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Loads the optional plugin the app's manifest names in its meta-data: the class of its
 * PluginAppProxy and the activity that takes over the launch. Without a plugin both are absent.
 */
public class PluginLoader {

    public static final String META_PROXY = "com.nx.sdk.proxy";
    public static final String META_LAUNCHER = "com.nx.sdk.launcher";
    public static PluginLoader instance;

    public String proxyClass = null;
    public String launcherClass = null;
    public PluginAppProxy proxy = null;

    public static PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                proxyClass = meta.getString(META_PROXY);
                launcherClass = meta.getString(META_LAUNCHER);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("NX", "plugin meta-data: " + e);
        }
    }

    /**
     * Creates the plugin's proxy once the app is up.
     */
    public void onReady(Application app) {
        if (proxy != null || proxyClass == null) {
            return;
        }
        try {
            proxy = (PluginAppProxy) app.getClassLoader().loadClass(proxyClass).newInstance();
        } catch (Exception e) {
            Log.i("NX", "plugin proxy: " + e);
        }
    }

    /**
     * Starts the plugin's own first screen; false lets the app open its main screen.
     */
    public boolean start(Activity activity) {
        if (launcherClass == null) {
            return false;
        }
        activity.startActivity(new Intent().setClassName(activity, launcherClass));
        return true;
    }

    public PluginAppProxy getPluginAppProxy() {
        return proxy;
    }
}
