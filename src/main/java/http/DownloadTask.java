package http;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a URL, run on its own thread once enqueued and reported to its listener.
 */
public class DownloadTask implements Runnable {

	public final String url;
	public DownloadListener listener;

	public DownloadTask(String url) {
		this.url = url;
	}

	public void enqueue(DownloadListener listener) {
		this.listener = listener;
		new Thread(this).start();
	}

	@Override
	public void run() {
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connects and reads the status line: only a transport failure goes to onFailure.
			connection.getResponseCode();
		} catch (IOException e) {
			listener.onFailure(this, e);
			return;
		}
		try {
			listener.onSuccess(this, new DownloadResponse(connection));
		} catch (IOException e) {
			Log.i("NX", "download listener failed: " + e);
		} finally {
			connection.disconnect();
		}
	}
}
