/*
 * Binds a server socket on the loopback address at the given port with a backlog of 50, then hands
 * it to a daemon RequestLoop thread. The observer hears onError or onStarted from start on the
 * caller's thread, and onStopped later from the loop's thread.
 */
package app.server.impl;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * A small HTTP server on one port of the loopback address; it reports its state to an observer.
 */
public class HttpServer {

	public final int mPort;
	public final StateObserver mObserver;
	public ServerSocket mSocket = null;

	public HttpServer(int port, StateObserver observer) {
		mPort = port;
		mObserver = observer;
	}

	/**
	 * Binds the port here, so a port in use is reported at once; requests are served on their
	 * own thread.
	 */
	public void start() {
		try {
			// Loopback binding means only processes on the device itself can connect.
			mSocket = new ServerSocket(mPort, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			Log.i("NX", "http server port " + mPort + ":" + e);
			mObserver.onError(e);
			return;
		}
		mObserver.onStarted();
		Thread thread = new Thread(new RequestLoop(this));
		// A daemon thread, so the blocking accept loop does not keep the process alive by itself.
		thread.setDaemon(true);
		thread.start();
	}

	public interface StateObserver {
		void onError(Exception e);

		void onStarted();

		void onStopped();
	}
}
