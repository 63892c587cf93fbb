package http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer of a download. Its body is read from the connection when asked for, so an error
 * status surfaces as the IOException of byteStream().
 */
public class DownloadResponse {

	public final Body body;

	public DownloadResponse(HttpURLConnection connection) {
		body = new Body(connection);
	}

	public Body body() {
		return body;
	}

	public static class Body {

		public final HttpURLConnection connection;

		public Body(HttpURLConnection connection) {
			this.connection = connection;
		}

		public InputStream byteStream() throws IOException {
			return connection.getInputStream();
		}

		public long contentLength() {
			return connection.getContentLength();
		}
	}
}
