/*
 * Runnable that answers a snapshot-service request either at once or later through
 * PermissionActivty. The deferred answer comes from CallbackDispatchTask, which reads the cached
 * callback under the same pointer key.
 */
package app.assist.impl.ext;

import android.content.Context;
import android.content.Intent;

import app.assist.impl.AssistController;
import app.assist.impl.AssistHelper;

import com.nx.assist.PermissionActivty;
import com.nx.assist.lua.IReqSnapshotServiceResult;
import com.nx.assist.lua.LuaEngine;

/**
 * Reports true at once if the assist service is available; otherwise caches
 * the callback under a new pointer and starts {@link PermissionActivty}.
 * Reports false if the activity cannot be started.
 */
public final class SnapshotServiceRequestTask implements Runnable {

	public final IReqSnapshotServiceResult callback;

	public SnapshotServiceRequestTask(IReqSnapshotServiceResult callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (AssistController.getInstance().isAvailable()) {
			if (callback != null) {
				callback.onResult(true);
			}
			return;
		}

		Context context = AssistHelper.getAppContext();
		try {
			// The counter is incremented before use, so each request gets a new key, e.g. mPtr 4
			// becomes 5, and 5 is both cached and sent.
			LuaEngine.mPtr++;
			if (callback != null) {
				LuaEngine.mCbCache.put(LuaEngine.mPtr, callback);
			}
			Intent intent = new Intent(context, PermissionActivty.class);
			intent.putExtra("type", 0);
			intent.putExtra("ptr", LuaEngine.mPtr);
			// NEW_TASK is required because the start comes from the application context, not from
			// an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		} catch (Exception e) {
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}
}
