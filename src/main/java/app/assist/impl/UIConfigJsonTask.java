package app.assist.impl;

import com.nx.assist.UIMgr;
import com.nx.assist.ui.WindowUI;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sets the values of a shown window from a JSON object of id to value (the "data" form of
 * showUI's answer).
 */
public class UIConfigJsonTask implements Runnable {

	public final UIMgr mUiMgr;
	public final int mWindowId;
	public final String mConfig;

	public UIConfigJsonTask(UIMgr uiMgr, int windowId, String config) {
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
					JSONObject values = new JSONObject(mConfig);
					Iterator<String> keys = values.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						uiView.setUIValue(null, key, values.getString(key), 0);
					}
				}
			} catch (Exception ignored) {
			}
		}
	}
}
