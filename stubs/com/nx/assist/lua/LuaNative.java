// Stand-in (stubs/): the engine's native library cannot be had; see the class comment.
package com.nx.assist.lua;

import app.assist.impl.ext.LuaObject;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the engine's Lua C API bindings (JNI in the native library, which cannot be had),
 * handing the work to luaj 3.0.1. A lua_State is a long handle on a {@link State}: its globals,
 * the registry it shares with the threads made from it (newthread), and a stack for values handed
 * from one call to the next (getfield/newthread push, Lref pops). Values Java keeps sit
 * in the registry under int refs (Lref/LunRef), as {@link LuaObject} holds them. luaj states are
 * not thread-safe: while a script runs (AssistNative.start), calls from other Java threads are
 * handed to the script's thread, which runs them from its count hook (runPending).
 */
public class LuaNative {
    public static final int LUA_REGISTRYINDEX = -1001000;
    public static final int LUA_REFNIL = -1;

    public static class State {
        public final Globals globals;
        public final Map<Integer, LuaValue> registry;
        public final Deque<LuaValue> stack = new ArrayDeque<>();

        public State(Globals globals, Map<Integer, LuaValue> registry) {
            this.globals = globals;
            this.registry = registry;
        }
    }

    public static final Map<Long, State> states = new ConcurrentHashMap<>();
    public static final AtomicLong lastState = new AtomicLong();
    public static final AtomicInteger lastRef = new AtomicInteger();
    /** Invocation handlers the native side keeps reachable. */
    public static final Set<Object> invokeHandles = ConcurrentHashMap.newKeySet();
    /** The thread running a script, and the calls other threads handed to it. */
    public static Thread runner = null;
    public static final Queue<FutureTask<Object>> pending = new ConcurrentLinkedQueue<>();

    /** luaL_newstate with the standard libraries and debug (for the count hook). */
    public static long newstate() {
        Globals globals = JsePlatform.standardGlobals();
        globals.load(new DebugLib());
        return put(new State(globals, new ConcurrentHashMap<Integer, LuaValue>()));
    }

    public static long put(State state) {
        long L = lastState.incrementAndGet();
        states.put(L, state);
        return L;
    }

    public static Globals globals(long L) {
        return states.get(L).globals;
    }

    /** lua_newthread: a state sharing L's globals and registry, pushed on L's stack. */
    public static long newthread(long L) {
        State state = states.get(L);
        long thread = put(new State(state.globals, state.registry));
        state.stack.push(LuaValue.userdataOf(thread));
        return thread;
    }

    /** luaL_ref on the registry: pops L's top value; nil gives LUA_REFNIL. */
    public static int Lref(long L, int tableIndex) {
        State state = states.get(L);
        LuaValue value = state.stack.pop();
        if (value.isnil()) {
            return LUA_REFNIL;
        }
        int ref = lastRef.incrementAndGet();
        state.registry.put(ref, value);
        return ref;
    }

    public static void LunRef(long L, int tableIndex, int ref) {
        states.get(L).registry.remove(ref);
    }

    /** Pushes the field name of the value under ref. */
    public static void getfield(long L, int ref, String name) {
        State state = states.get(L);
        state.stack.push(value(state, ref).get(name));
    }

    public static LuaValue value(State state, int ref) {
        LuaValue value = state.registry.get(ref);
        return value == null ? LuaValue.NIL : value;
    }

    /** Calls the value under ref with args; its first result comes back as Java (numbers as Double). */
    public static Object pcall(final long L, final int ref, final Object[] args) throws Exception {
        return exec(new Callable<Object>() {
            public Object call() {
                return toJava(L, value(states.get(L), ref).invoke(LuaValue.varargsOf(toLua(args))).arg1());
            }
        }, true);
    }

    public static void addInvokeHandleRef(Object handler) {
        invokeHandles.add(handler);
    }

    /** A Lua number as the Java type a method declares. */
    public static Object convertLuaNumber(Double d, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return d.intValue();
        }
        if (type == long.class || type == Long.class) {
            return d.longValue();
        }
        if (type == float.class || type == Float.class) {
            return d.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return d.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return d.byteValue();
        }
        return d;
    }

    public static LuaValue[] toLua(Object[] args) {
        LuaValue[] values = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = args[i] instanceof LuaObject
                    ? value(states.get(((LuaObject) args[i]).luaState), ((LuaObject) args[i]).ref)
                    : CoerceJavaToLua.coerce(args[i]);
        }
        return values;
    }

    /** Tables, functions and threads come back as LuaObjects on L. */
    public static Object toJava(long L, LuaValue value) {
        switch (value.type()) {
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return value.toboolean();
            case LuaValue.TNUMBER:
                return value.todouble();
            case LuaValue.TSTRING:
                return value.tojstring();
            case LuaValue.TUSERDATA:
                return value.touserdata();
            default:
                states.get(L).stack.push(value);
                return new LuaObject(L, Lref(L, LUA_REGISTRYINDEX));
        }
    }

    /**
     * Runs call here, or on the running script's thread when this is another one (waiting for it
     * when wait is set).
     */
    public static Object exec(Callable<Object> call, boolean wait) throws Exception {
        FutureTask<Object> task = new FutureTask<>(call);
        boolean handed;
        synchronized (pending) {
            handed = runner != null && runner != Thread.currentThread();
            if (handed) {
                pending.add(task);
            }
        }
        if (!handed) {
            task.run();
        } else if (!wait) {
            return null;
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Marks the thread running a script (null when it ends, then runs what is left). */
    public static void setRunner(Thread thread) {
        synchronized (pending) {
            runner = thread;
        }
        if (thread == null) {
            runPending();
        }
    }

    public static void runPending() {
        for (FutureTask<Object> task; (task = pending.poll()) != null; ) {
            task.run();
        }
    }
}
