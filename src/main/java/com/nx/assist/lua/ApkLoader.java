package com.nx.assist.lua;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

/**
 * One loaded plugin APK: its class loader, and assets and resources read from the APK, so that
 * PluginContextWrapper can present the plugin as a Context.
 */
public class ApkLoader {

	public final String apkPath;
	public final ClassLoader pluginLoader;
	public AssetManager assets;
	public Resources resources;

	public ApkLoader(String apkPath, ClassLoader pluginLoader) {
		this.apkPath = apkPath;
		this.pluginLoader = pluginLoader;
		try {
			// addAssetPath is hidden from the SDK, hence reflection.
			assets = AssetManager.class.newInstance();
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apkPath);
		} catch (Exception e) {
			Log.i("NX", "plugin assets: " + e);
		}
		Resources system = Resources.getSystem();
		resources = new Resources(assets, system.getDisplayMetrics(), system.getConfiguration());
	}

	public ClassLoader getPluginLoader() {
		return pluginLoader;
	}

	public AssetManager getAssets() {
		return assets;
	}

	public Resources getResources() {
		return resources;
	}
}
