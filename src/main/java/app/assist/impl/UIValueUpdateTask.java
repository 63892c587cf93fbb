/*
 * Runnable that captures one value change and, while holding UIMgr's queue lock, applies it to the
 * window found in UIMgr's map.
 */
package app.assist.impl;

import com.nx.assist.UIMgr;
import com.nx.assist.ui.WindowUI;

/**
 * Pushes a tag update to the WindowUI registered under the given window id.
 */
public class UIValueUpdateTask implements Runnable {

	public final UIMgr mUiMgr;
	public final int mWindowId;
	public final String mParent;
	public final String mTag;
	public final String mValue;
	public final int mType;

	public UIValueUpdateTask(UIMgr uiMgr, int windowId, String parent, String tag, String value, int type) {
		mUiMgr = uiMgr;
		mWindowId = windowId;
		mParent = parent;
		mTag = tag;
		mValue = value;
		mType = type;
	}

	@Override
	public void run() {
		// Locking on the queue orders this update with any other code that synchronizes on the
		// same object.
		synchronized (mUiMgr.queue) {
			try {
				// The int id is widened to a long key before the lookup; a missing window makes
				// the update a no-op, and exceptions from setUIValue are swallowed.
				WindowUI uiView = mUiMgr.mUIMap.get((long) mWindowId);
				if (uiView != null) {
					uiView.setUIValue(mParent, mTag, mValue, mType);
				}
			} catch (Exception ignored) {
			}
		}
	}
}
