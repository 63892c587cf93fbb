package app.assist.impl;

import com.nx.assist.UIMgr;
import com.nx.assist.ui.WindowUI;

/**
 * Pushes a value update to the WindowUI registered under the given window id.
 */
public class UIValueUpdateTask implements Runnable {

	public final UIMgr mUiMgr;
	public final int mWindowId;
	public final String mKey;
	public final String mValue;
	public final String mExtra;
	public final int mFlags;

	public UIValueUpdateTask(UIMgr uiMgr, int windowId, String key, String value, String extra, int flags) {
		mUiMgr = uiMgr;
		mWindowId = windowId;
		mKey = key;
		mValue = value;
		mExtra = extra;
		mFlags = flags;
	}

	@Override
	public void run() {
		synchronized (mUiMgr.queue) {
			try {
				WindowUI uiView = mUiMgr.mUIMap.get((long) mWindowId);
				if (uiView != null) {
					uiView.setUIValue(mKey, mValue, mExtra, mFlags);
				}
			} catch (Exception ignored) {
			}
		}
	}
}
