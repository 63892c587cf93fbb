/*
 * Runnable that completes a pending snapshot-service request: the pointer is the key under which
 * SnapshotServiceRequestTask cached the callback in LuaEngine.
 */
package app.assist.impl.ext;

import app.assist.impl.AssistController;

import com.nx.assist.lua.IReqSnapshotServiceResult;
import com.nx.assist.lua.LuaEngine;

/**
 * 根据保存的指针调用对应的回调。
 * Looks up the callback cached under the pointer, reports whether the
 * assist service is available and removes it from the cache.
 */
public final class CallbackDispatchTask implements Runnable {

	public final Long ptr;

	public CallbackDispatchTask(Long ptr) {
		this.ptr = ptr;
	}

	@Override
	public void run() {
		if (LuaEngine.mCbCache.containsKey(ptr)) {
			IReqSnapshotServiceResult cb = LuaEngine.mCbCache.get(ptr);
			// The entry is removed only after onResult returns, so it stays cached if the callback
			// throws; a key that maps to null is left in place.
			if (cb != null) {
				cb.onResult(AssistController.getInstance().isAvailable());
				LuaEngine.mCbCache.remove(ptr);
			}
		}
	}
}
