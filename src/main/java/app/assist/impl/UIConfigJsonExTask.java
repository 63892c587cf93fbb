package app.assist.impl;

import com.nx.assist.UIMgr;
import com.nx.assist.ui.WindowUI;

/**
 * Sets the values of a shown window from the config XML that saveUIConfig writes.
 */
public class UIConfigJsonExTask implements Runnable {

	public final UIMgr mUiMgr;
	public final int mWindowId;
	public final String mConfig;

	public UIConfigJsonExTask(UIMgr uiMgr, int windowId, String config) {
		mUiMgr = uiMgr;
		mWindowId = windowId;
		mConfig = config;
	}

	@Override
	public void run() {
		synchronized (mUiMgr.queue) {
			try {
				WindowUI uiView = mUiMgr.mUIMap.get((long) mWindowId);
				if (uiView != null) {
					uiView.setConfig(mConfig);
				}
			} catch (Exception ignored) {
			}
		}
	}
}
