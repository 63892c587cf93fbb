package app.assist.impl;

import android.view.WindowManager;

/**
 * Gets the WindowManager system service and stores it in the overlay manager.
 */
public class WindowInitTask implements Runnable {

	public final OverlayManager mOwner;

	public WindowInitTask(OverlayManager owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		OverlayManager.setWindowManager(mOwner,
				(WindowManager) OverlayManager.getContext(mOwner).getSystemService("window"));
	}
}
