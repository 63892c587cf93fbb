// Stand-in (stubs/): the engine's native library cannot be had; see the class comment.
package com.nx.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.assist.impl.AssistHelper;
import app.assist.impl.ext.LuaInvocationHandler;
import app.assist.impl.ext.LuaObject;
import app.assist.impl.ext.PluginApkLoader;

import com.nx.assist.log.LogManager;
import com.nx.assist.lua.LuaEngine;
import com.nx.assist.lua.LuaNative;
import com.nx.assist.ui.WindowUI;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Java surface of the engine's native library (libassist.so), which cannot be
 * had. loadLibrary() loads the small JNI library built from stubs/jni (WebSocketcli's natives);
 * the Lua work goes to luaj 3.0.1 through LuaNative: load() compiles main.lua of a script package
 * (a zip, or a .lua file), start() runs it on the calling thread until it ends or stop() is
 * called (a count hook then throws), Lua's print goes to the console window and Log, and
 * notifyCall/onUserEvent/notifyCallBack call the script's global function of that name. Each call
 * logs Log.i("NX", ...).
 */
public final class AssistNative {
    private static Context sContext;
    private static int sFlag;
    private static int sVersion;
    /** The loaded script's state and compiled main chunk. */
    private static long sState;
    private static LuaValue sChunk;
    /** Why the last load failed; a start reports it to the console as a run error would be. */
    private static Exception sLoadError;
    private static volatile boolean sStop;

    public static void loadLibrary() {
        Log.i("NX", "loadLibrary");
        System.loadLibrary("assist");
    }

    public static void sdkInit(final Context context, int flag, int version) {
        Log.i("NX", "sdkInit flag=" + flag + " version=" + version);
        sContext = context;
        sFlag = flag;
        sVersion = version;
        UIMgr.getInstance().init(context);
        PluginApkLoader.init(context);
        // LogManager's handler binds to the calling thread's looper: the console is the main thread's.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogManager.getInstance().Init(context);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    LogManager.getInstance().Init(context);
                }
            });
        }
    }

    /** The engine takes the plugin APKs the installed script package ships under res/. */
    public static void installPlugin() {
        Log.i("NX", "installPlugin");
        File zip = new File(LuaEngine.getResPath());
        if (!zip.exists()) {
            return;
        }
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                if (entry.getName().startsWith("res/") && entry.getName().endsWith(".apk")) {
                    PluginApkLoader.loadApk(entry.getName().substring(4));
                }
            }
        } catch (Exception e) {
            Log.i("NX", "installPlugin " + e);
        }
    }

    /** 0 when main.lua of the package at path compiles; 1 when it is missing or does not. */
    public static int load(String key, String path) {
        Log.i("NX", "load key=" + key + " path=" + path);
        try {
            long L = LuaNative.newstate();
            Globals globals = LuaNative.globals(L);
            globals.set("print", new Print());
            globals.get("debug").get("sethook").call(new StopHook(), LuaValue.valueOf(""), LuaValue.valueOf(1));
            sChunk = globals.load(readMain(path), "main.lua");
            sState = L;
            return 0;
        } catch (Exception e) {
            Log.i("NX", "load failed " + e.getMessage());
            sChunk = null;
            sLoadError = e;
            return 1;
        }
    }

    private static String readMain(String path) throws Exception {
        if (path.endsWith(".lua")) {
            return read(new FileInputStream(path));
        }
        return read(AssistHelper.openZipEntryStream(path, "main.lua"));
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), "UTF-8");
        }
    }

    /** Runs the loaded script on this thread; returns when it ends or stop() is called. */
    public static void start(boolean flag) {
        Log.i("NX", "start " + flag);
        if (sChunk == null) {
            if (sLoadError != null) {
                error(sLoadError);
            }
            return;
        }
        sStop = false;
        LuaNative.setRunner(Thread.currentThread());
        try {
            sChunk.call();
            Log.i("NX", "script end");
        } catch (LuaError e) {
            if (sStop) {
                Log.i("NX", "script stopped");
            } else {
                error(e);
            }
        } finally {
            LuaNative.setRunner(null);
        }
    }

    public static void stop() {
        Log.i("NX", "stop");
        sStop = true;
    }

    public static void notifyCall(String key, String action, int kind) {
        Log.i("NX", "notifyCall key=" + key + " action=" + action + " kind=" + kind);
        callGlobal(action, key, kind);
    }

    public static void onUserEvent(int event) {
        Log.i("NX", "onUserEvent " + event);
        callGlobal("onUserEvent", event);
    }

    public static void notifyCallBack(int eventId, long timestamp, int code) {
        Log.i("NX", "notifyCallBack eventId=" + eventId + " timestamp=" + timestamp + " code=" + code);
        callGlobal("notifyCallBack", eventId, timestamp, code);
    }

    /** Tells a debugger the run stopped; the stand-in has none attached, so only the log sees it. */
    public static void notifyDbgStop() {
        Log.i("NX", "notifyDbgStop");
    }

    /** The engine's side starts again from what sdkInit was given. */
    public static void restartService() {
        Log.i("NX", "restartService");
        if (sContext != null) {
            sdkInit(sContext, sFlag, sVersion);
        }
    }

    /** No Yk engine stands behind the stand-in: the description is only logged. */
    public static void startYkEngine(String json) {
        Log.i("NX", "startYkEngine " + json);
    }

    public static void showConsole(boolean show) {
        Log.i("NX", "showConsole " + show);
        if (show) {
            LogManager.getInstance().showLogView(true);
        } else {
            LogManager.getInstance().hideLogView();
        }
    }

    public static WindowUI getUIContentView(String cfgPath, String ui, String rc) {
        Log.i("NX", "getUIContentView cfgpath=" + cfgPath + " ui=" + ui + " rc=" + rc);
        return (WindowUI) UIMgr.getInstance().getUIContent(cfgPath, ui, rc);
    }

    public static boolean isX86() {
        String arch = System.getProperty("os.arch");
        Log.i("NX", "isX86 " + arch);
        return arch.contains("86") || arch.equals("amd64");
    }

    /** One handler per Lua table that the engine's proxies (ProxyHandler) stand for. */
    private static final Map<Long, LuaInvocationHandler> sProxies = new ConcurrentHashMap<>();

    /**
     * A Java proxy's call: handle is the registry ref of a Lua table on the state ctx; the
     * table's LuaInvocationHandler calls its field methodName with args.
     */
    public static Object proxyInvoke(long handle, Object proxy, String methodName, Object[] args, long ctx) {
        Log.i("NX", "proxyInvoke " + methodName);
        LuaInvocationHandler handler = sProxies.get(handle);
        if (handler == null) {
            handler = new LuaInvocationHandler(new LuaObject(ctx, (int) handle), "");
            sProxies.put(handle, handler);
        }
        for (Method method : proxy.getClass().getMethods()) {
            if (method.getName().equals(methodName)) {
                try {
                    return handler.invoke(proxy, method, args);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Calls the loaded script's global function name, if it has one (on its thread while it runs). */
    private static void callGlobal(final String name, final Object... args) {
        if (sChunk == null) {
            return;
        }
        final long L = sState;
        try {
            LuaNative.exec(new Callable<Object>() {
                public Object call() {
                    try {
                        LuaValue function = LuaNative.globals(L).get(name);
                        if (function.isfunction()) {
                            function.invoke(LuaValue.varargsOf(LuaNative.toLua(args)));
                        }
                    } catch (LuaError e) {
                        error(e);
                    }
                    return null;
                }
            }, false);
        } catch (Exception e) {
            Log.i("NX", name + " " + e);
        }
    }

    private static void error(Exception e) {
        Log.i("NX", "script error " + e.getMessage());
        LogManager.getInstance().println(Log.ERROR, e.getMessage());
    }

    /** Lua's print: to the console window and the log. */
    static final class Print extends VarArgFunction {
        public Varargs invoke(Varargs args) {
            StringBuilder text = new StringBuilder();
            for (int i = 1; i <= args.narg(); i++) {
                text.append(i > 1 ? "\t" : "").append(args.arg(i).tojstring());
            }
            Log.i("NX", text.toString());
            LogManager.getInstance().println(Log.INFO, text.toString());
            return NONE;
        }
    }

    /** The count hook: ends the run once stop() was called, else runs calls other threads handed over. */
    static final class StopHook extends VarArgFunction {
        public Varargs invoke(Varargs args) {
            if (sStop) {
                throw new LuaError("stopped");
            }
            LuaNative.runPending();
            return NONE;
        }
    }
}
