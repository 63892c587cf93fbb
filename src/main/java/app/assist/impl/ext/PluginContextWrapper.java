/*
 * Wraps a host context so that class loading, assets and resources come from a plugin APK loader,
 * while other calls go to the wrapped context.
 */
package app.assist.impl.ext;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.nx.assist.lua.ApkLoader;

public class PluginContextWrapper extends ContextWrapper {
    public ApkLoader apkLoader = null;

    public PluginContextWrapper(Context base, ApkLoader loader) {
        super(base);
        this.apkLoader = loader;
    }

    /**
     * Follows getBaseContext down the chain; a wrapper around a wrapper around a plain context
     * yields the plain one.
     */
    public final Context unwrapContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    @Override
    public Context getBaseContext() {
        return unwrapContext(super.getBaseContext());
    }


    @Override
    public ClassLoader getClassLoader() {
        // apkLoader is set by the constructor and must not be null here.
        return apkLoader.getPluginLoader();
    }

    @Override
    public AssetManager getAssets() {
        return apkLoader.getAssets();
    }

    @Override
    public Resources getResources() {
        return apkLoader.getResources();
    }

}
