/*
 * Runnable that fetches the WindowManager through UIMgr's context and stores it back on the same
 * UIMgr.
 */
package app.assist.impl;

import android.content.Context;
import android.view.WindowManager;

import com.nx.assist.UIMgr;

/**
 * Gets the WindowManager system service and stores it in UIMgr.
 */
public class WindowInitTask implements Runnable {

	public final UIMgr mOwner;

	public WindowInitTask(UIMgr owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		// UIMgr's context must already be set before this runs, or the lookup fails.
		UIMgr.setWindowManager(mOwner,
				(WindowManager) UIMgr.getContext(mOwner).getSystemService(Context.WINDOW_SERVICE));
	}
}
