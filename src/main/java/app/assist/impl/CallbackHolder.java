package app.assist.impl;

/**
 * Holds the result callback of a task's file download (see FileDownloadCallback, CallbackBridge).
 */
public class CallbackHolder {

	public interface ResultCallback {

		void onSuccess(String result);

		void onFailure(String error);
	}
}
