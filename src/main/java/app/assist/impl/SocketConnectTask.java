package app.assist.impl;

import android.util.Log;

import com.nx.assist.WebSocketcli;

/**
 * Connects the web socket client on the thread that runs this task, so the caller does not wait
 * for the handshake. Open, message, close and error reach the engine through the client's own
 * callbacks.
 */
public class SocketConnectTask implements Runnable {

	public final WebSocketcli mClient;

	public SocketConnectTask(WebSocketcli client) {
		mClient = client;
	}

	@Override
	public void run() {
		try {
			mClient.connectBlocking();
		} catch (InterruptedException e) {
			Log.i("NX", "ws connect interrupted");
		}
	}
}
