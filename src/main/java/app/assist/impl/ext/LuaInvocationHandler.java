/*
 * Lets a Java interface be backed by a Lua object: each proxied call looks up a field named after
 * the method, calls it with the arguments and adapts the result to the declared return type. The
 * constructor gives the object its own Lua thread held by a registry reference, and release drops
 * both. Invoke and release lock the handler, and after release invoke returns null.
 */
package app.assist.impl.ext;

import android.util.Log;

import com.nx.assist.lua.LuaNative;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LuaInvocationHandler implements InvocationHandler {

    public LuaObject luaObject;

    public long threadRef;

    public int registryRef;

    public String typeName = "";

    public LuaInvocationHandler(LuaObject luaObject, String typeName) {
        this.luaObject = luaObject;

        // Run the handler on its own Lua thread, anchored in the registry (LUA_REGISTRYINDEX = -1001000)
        this.threadRef = LuaNative.newthread(luaObject.luaState);
        this.registryRef = LuaNative.Lref(luaObject.luaState, -1001000);
        // Comes after newthread and Lref, which still need the original state; later lookups and
        // calls through luaObject use the new thread.
        luaObject.luaState = threadRef;

        this.typeName = typeName;

        LuaNative.addInvokeHandleRef(this);
    }

    public void release() {

        synchronized (this) {
            // The null check makes a second release do nothing, so the registry reference is
            // dropped only once.
            if (luaObject != null) {
                luaObject.finalize();
                luaObject = null;

                LuaNative.LunRef(threadRef, -1001000, registryRef);

            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        synchronized (this) {
            if (luaObject == null) {
                return null;
            }
            Object result = null;

            String methodName = method.getName();

            // Answered here so they work even when the Lua object has no such field.
            if (methodName.compareTo("hashCode") == 0) {
                return System.identityHashCode(proxy);
            }
            if (methodName.compareTo("toString") == 0) {
                return typeName + "@" + System.identityHashCode(proxy);
            }

            LuaObject luaFunction = luaObject.getField(methodName);
            if (luaFunction.isNil()) {
                // Nothing to call: a primitive return still gets its zero value (false, 0).
                return zeroOf(method.getReturnType());
            }
            Class<?> clz = method.getReturnType();

            try {
                if (clz.equals(Void.class) || clz.equals(Void.TYPE)) {
                    luaFunction.call(args);
                } else {
                    result = luaFunction.call(args);
                    // Lua numbers come back as Double; convertLuaNumber adapts them to the
                    // declared type, such as int.
                    if (result != null && result instanceof Double) {
                        result = LuaNative.convertLuaNumber((Double) result, clz);
                    }
                }

            } catch (Exception e) {
                // The error is swallowed, so the caller gets the default chosen below.
                Log.i("NX", methodName+" "+e.getMessage());
            }

            luaFunction.finalize();

            // Lua nil for a boolean return becomes false
            if (result == null) {
                // Boolean.class is listed because zeroOf gives null for boxed types.
                if (clz.equals(boolean.class) || clz.equals(Boolean.class)) {
                    result = false;
                } else {
                    // Other primitives can't take null either.
                    result = zeroOf(clz);
                }
            }

            return result;
        }
    }

    /**
     * The zero value of a primitive type, boxed; null for objects and void.
     */
    public static Object zeroOf(Class<?> clz) {
        // For int.class a one-element int array holds 0, so Integer 0 is returned; Integer.class
        // is not primitive and gives null.
        return clz.isPrimitive() && clz != Void.TYPE ? Array.get(Array.newInstance(clz, 1), 0) : null;
    }
}
