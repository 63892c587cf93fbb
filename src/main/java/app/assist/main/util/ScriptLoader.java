/*
 * Copies the bundled script.zip asset to the engine's resource path and reports the result through
 * a two-method callback. Exactly one of the callback's methods runs per install call, on the
 * caller's thread.
 */
package app.assist.main.util;

import android.content.Context;
import android.util.Log;

import app.assist.impl.AssistHelper;
import com.nx.assist.lua.LuaEngine;

import java.io.InputStream;

/**
 * Installs the script package the app ships (assets/script.zip, packed by the build from
 * src/main/script) by copying it to LuaEngine.getResPath().
 */
public class ScriptLoader {

    public interface ScriptCallback {
        void onSuccess(String path);

        void onFailure();
    }

    /** The callback gets the installed package's path, or onFailure when the copy fails. */
    public static void install(Context context, ScriptCallback callback) {
        String path = LuaEngine.getResPath();
        try (InputStream in = context.getAssets().open("script.zip")) {
            AssistHelper.writeStreamToFile(path, in);
        } catch (Exception e) {
            Log.i("NX", "installScript " + e);
            callback.onFailure();
            return;
        }
        // onSuccess is called outside the try, so an exception thrown from it is not turned into
        // an onFailure call.
        callback.onSuccess(path);
    }
}
