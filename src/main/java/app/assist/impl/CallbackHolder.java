package app.assist.impl;

import app.core.ui.widget.HttpUtil;

/**
 * Holds the result callback of a task's file download (see FileDownloadCallback, CallbackBridge).
 */
public class CallbackHolder {

	/** A download's result, the same callback HttpUtil's downloads report to. */
	public interface ResultCallback extends HttpUtil.HttpCallback {
	}
}
