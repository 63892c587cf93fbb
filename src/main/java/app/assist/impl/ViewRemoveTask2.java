package app.assist.impl;

/**
 * Removes the toast layout view from the window manager if it is still attached.
 */
public class ViewRemoveTask2 implements Runnable {

	public final ToastManager mOwner;

	public ViewRemoveTask2(ToastManager owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		if (ToastManager.getToastLayout(mOwner).getParent() != null) {
			ToastManager.getWindowManager(mOwner).removeView(ToastManager.getToastLayout(mOwner));
		}
	}
}
