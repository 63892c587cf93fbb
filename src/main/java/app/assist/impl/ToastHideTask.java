package app.assist.impl;

/**
 * Removes the toast layout view from the window manager if it is still attached.
 */
public class ToastHideTask implements Runnable {

	public final OverlayController mOwner;

	public ToastHideTask(OverlayController owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		if (OverlayController.getToastLayout(mOwner).getParent() != null) {
			OverlayController.getWindowManager(mOwner).removeView(OverlayController.getToastLayout(mOwner));
		}
	}
}
