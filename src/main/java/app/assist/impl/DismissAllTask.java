package app.assist.impl;

import com.nx.assist.UIMgr;

/**
 * Ends the window session: removes every script window, wakes each blocked showUI (it answers
 * "", as before begin()) and drops the windows until the next begin().
 */
public class DismissAllTask implements Runnable {

	public final UIMgr mUiMgr;

	public DismissAllTask(UIMgr uiMgr) {
		mUiMgr = uiMgr;
	}

	@Override
	public void run() {
		synchronized (mUiMgr.queue) {
			for (UIMgr.PendingResult pr : mUiMgr.queue.keySet()) {
				synchronized (pr) {
					if (pr.layout.getParent() != null) {
						mUiMgr.mWindowManager.removeView(pr.layout);
					}
					pr.result = "";
					pr.done = true;
					pr.notify();
				}
			}
			mUiMgr.mUIMap.clear();
			mUiMgr.bBegin = false;
		}
	}
}
