package app.assist.impl;

import android.util.Log;
import android.widget.LinearLayout;

import com.nx.assist.UIMgr;

/**
 * Adds (or moves) a script window on the main looper through UIMgr.show.
 */
public class ShowWindowTask implements Runnable {

	public final UIMgr mUiMgr;
	public final int mX;
	public final int mY;
	public final int mWidth;
	public final int mHeight;
	public final UIMgr.PendingResult mResult;
	public final LinearLayout mWindow;

	public ShowWindowTask(UIMgr uiMgr, int x, int y, int w, int h, UIMgr.PendingResult result, LinearLayout window) {
		mUiMgr = uiMgr;
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		mResult = result;
		mWindow = window;
	}

	@Override
	public void run() {
		try {
			mUiMgr.show(mX, mY, mWidth, mHeight, mResult, mWindow);
		} catch (Exception e) {
			Log.i("NX", "show window failed: " + e);
		}
	}
}
