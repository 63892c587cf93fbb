/*
 * Runnable that carries one gesture request; the service's result decides whether the native side
 * is told about a failure.
 */
package app.assist.impl;

import com.nx.assist.AssistNative;
import com.nx.assist.AssistService;

/**
 * Runs a gesture on the assist service and, if it fails (or no service is
 * connected) and the event id is not negative, reports the failure through the
 * native callback.
 */
public class GestureTask implements Runnable {

	public final AssistService mService;
	public final String mGesture;
	public final int mEventId;
	public final long mTimestamp;

	public GestureTask(AssistService service, String gesture, int eventId, long timestamp) {
		mService = service;
		mGesture = gesture;
		mEventId = eventId;
		mTimestamp = timestamp;
	}

	@Override
	public void run() {
		// A null service counts as a failure without any call; otherwise a false return from
		// execGesture is the failure signal.
		if (mService == null || !mService.execGesture(mGesture, mEventId, mTimestamp)) {
			// Negative ids get no report, e.g. eventId -1 just returns; ids 0 and above are
			// reported with status 1 and the original timestamp.
			if (mEventId >= 0) {
				AssistNative.notifyCallBack(mEventId, mTimestamp, 1);
			}
		}
	}
}
