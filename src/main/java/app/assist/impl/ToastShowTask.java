package app.assist.impl;

/**
 * Shows the toast text at a position on the main looper, queued behind ToastInitTask.
 */
public class ToastShowTask implements Runnable {

	public final OverlayController mOwner;
	public final String mText;
	public final int mX;
	public final int mY;
	public final int mFontSize;

	public ToastShowTask(OverlayController owner, String text, int x, int y, int fontSize) {
		mOwner = owner;
		mText = text;
		mX = x;
		mY = y;
		mFontSize = fontSize;
	}

	@Override
	public void run() {
		OverlayController.show(mOwner, mText, mX, mY, mFontSize);
	}
}
