package app.assist.impl;

import com.nx.assist.UIMgr;
import com.nx.assist.ui.UI;
import com.nx.assist.ui.WindowUI;

/**
 * Closes one script window: removes it and wakes its showUI, which answers action 0 (closed,
 * not confirmed) with the values as they stand.
 */
public class WindowCloseTask implements Runnable {

	public final UIMgr mUiMgr;
	public final long mPtr;
	public final boolean mNotify;

	public WindowCloseTask(UIMgr uiMgr, long ptr, boolean notify) {
		mUiMgr = uiMgr;
		mPtr = ptr;
		mNotify = notify;
	}

	@Override
	public void run() {
		WindowUI wui = mUiMgr.mUIMap.remove(mPtr);
		if (wui != null) {
			if (mNotify) {
				wui.notifyOnCloseEvent();
			}
			UIMgr.PendingResult pr = (UIMgr.PendingResult) wui.getData();
			String result = UIMgr.readConfigJson(0, (UI) wui.getTag());
			// Same lock order as UIMgr.onClick: queue, then pr.
			synchronized (mUiMgr.queue) {
				synchronized (pr) {
					if (pr.layout.getParent() != null) {
						mUiMgr.mWindowManager.removeView(pr.layout);
					}
					pr.result = result;
					pr.done = true;
					pr.notify();
				}
			}
		}
	}
}
