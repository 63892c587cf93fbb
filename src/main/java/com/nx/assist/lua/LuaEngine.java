package com.nx.assist.lua;

import app.assist.impl.ext.PluginApkLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The Java side of the Lua engine: where the installed script package is, and the snapshot
 * permission requests waiting for their answer, by request number (mPtr).
 */
public class LuaEngine {
    public static long mPtr = 0;

    public static Map<Long, IReqSnapshotServiceResult> mCbCache = new HashMap<>();

    /** The script package ScriptLoader installs into the app's files. */
    public static String getResPath() {
        return new File(PluginApkLoader.appContext.getFilesDir(), "script.zip").getAbsolutePath();
    }
}
