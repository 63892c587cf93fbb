package app.server.impl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Accepts connections until the server socket fails, answering each request that the server
 * is up; then reports the stop.
 */
public class RequestLoop implements Runnable {

	public final HttpServer mServer;

	public RequestLoop(HttpServer server) {
		mServer = server;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Socket client = mServer.mSocket.accept();
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
					Log.i("NX", "http " + in.readLine());
					OutputStream out = client.getOutputStream();
					out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 2\r\n\r\nok".getBytes());
					out.flush();
				} finally {
					client.close();
				}
			}
		} catch (Exception e) {
			Log.i("NX", "http server stopped:" + e);
		}
		mServer.mObserver.onStopped();
	}
}
