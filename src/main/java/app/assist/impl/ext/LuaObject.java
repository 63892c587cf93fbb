package app.assist.impl.ext;

import com.nx.assist.lua.LuaNative;

/**
 * A reference to a Lua value on a Lua state: the value sits in the state's registry under ref,
 * so Java can hold it between calls. finalize() releases it.
 */
public class LuaObject {

    public long luaState;

    public int ref;

    public LuaObject(long luaState, int ref) {
        this.luaState = luaState;
        this.ref = ref;
    }

    public LuaObject getField(String name) {
        LuaNative.getfield(luaState, ref, name);
        return new LuaObject(luaState, LuaNative.Lref(luaState, -1001000));
    }

    /** luaL_ref gives LUA_REFNIL (-1) for nil. */
    public boolean isNil() {
        return ref == -1;
    }

    public Object call(Object[] args) throws Exception {
        return LuaNative.pcall(luaState, ref, args);
    }

    @Override
    public void finalize() {
        LuaNative.LunRef(luaState, -1001000, ref);
    }
}
