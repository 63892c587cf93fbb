/*
 * Observer that logs each server state change under the NX tag and, on an error, asks the
 * WebTaskServer to start again after a delay.
 */
package app.assist.impl;

import android.util.Log;

import app.server.impl.HttpServer;

/**
 * Server state listener for the web task server.
 * Logs state changes and restarts the server 5 seconds after an error.
 */
public class StateListener implements HttpServer.StateObserver {

	public final WebTaskServer mWebTaskServer;

	public StateListener(WebTaskServer webTaskServer) {
		mWebTaskServer = webTaskServer;
	}

	@Override
	public void onError(Exception e) {
		Log.i("NX", "==onError==");
		// 5000L is the delay in milliseconds, five seconds; the exception itself is neither logged
		// nor passed on.
		WebTaskServer.startServerAfter(mWebTaskServer, 5000L);
	}

	@Override
	public void onStarted() {
		Log.i("NX", "==onStarted==");
	}

	@Override
	public void onStopped() {
		Log.i("NX", "==onStopped==");
	}
}
