package app.assist.impl;

/**
 * Builds the toast view of the overlay controller on the main looper.
 */
public class ToastInitTask implements Runnable {

	public final OverlayController mOwner;

	public ToastInitTask(OverlayController owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		OverlayController.initView(mOwner);
	}
}
