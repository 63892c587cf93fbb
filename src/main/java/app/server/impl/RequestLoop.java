/*
 * Runs on the daemon thread HttpServer starts and uses the socket that start bound, so start must
 * have succeeded before this runs. Only the request line is read, one exchange per connection, and
 * the reply is a short plain-text status.
 */
package app.server.impl;

import android.net.Uri;
import android.util.Log;

import app.assist.impl.TaskController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections until the server socket fails, handing each task request
 * (/task?lua=…&url=…&file=…&id=…) to a TaskController; then closes the socket, so a restart can
 * bind the port, and reports the stop.
 */
public class RequestLoop implements Runnable {

	public final HttpServer mServer;

	public RequestLoop(HttpServer server) {
		mServer = server;
	}

	@Override
	public void run() {
		try (ServerSocket socket = mServer.mSocket) {
			while (true) {
				Socket client = socket.accept();
				// A failing client ends only its own exchange.
				try (client) {
					String line = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
					Log.i("NX", "http " + line);
					// Appending "" turns a null line (the client closed without sending) into
					// "null", which splits into one part. The target is then empty, the path is
					// not /task, and the answer is 404.
					String[] request = (line + "").split(" ");
					// On a base, a ':' in the query (url=http://…) is not read as a scheme.
					Uri uri = Uri.parse("http://localhost" + (request.length > 1 ? request[1] : ""));
					String lua = uri.getQueryParameter("lua"), url = uri.getQueryParameter("url");
					String file = uri.getQueryParameter("file"), id = uri.getQueryParameter("id");
					// For example, GET /task?lua=a&url=x&file=f&id=7 gets 202, while id=7a or a
					// missing parameter gets 400, and any other path gets 404.
					String status = !"/task".equals(uri.getPath()) ? "404 Not Found"
							: lua == null || url == null || file == null || id == null || !id.matches("\\d+")
							? "400 Bad Request" : "202 Accepted";
					if (status.startsWith("202")) {
						// The task is handed over before the reply is written. A run of digits too
						// long for int makes parseInt throw, which the per-client catch logs, and
						// that client gets no reply.
						new TaskController(lua).download(url, file, Integer.parseInt(id));
					}
					// Content-Length counts the characters of status, which equals its bytes
					// because the status texts are ASCII.
					client.getOutputStream().write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: "
							+ status.length() + "\r\n\r\n" + status).getBytes());
				} catch (Exception e) {
					Log.i("NX", "http client failed:" + e);
				}
			}
		} catch (Exception e) {
			Log.i("NX", "http server stopped:" + e);
		}
		// Reached only after an exception ends the loop, since the while has no other exit.
		mServer.mObserver.onStopped();
	}
}
