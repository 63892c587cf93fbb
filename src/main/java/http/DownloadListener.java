package http;

import java.io.IOException;

/**
 * Callback of a {@link DownloadTask}: onFailure when the server cannot be reached, otherwise
 * onSuccess with the response, whose body the listener reads.
 */
public interface DownloadListener {

	void onFailure(DownloadTask task, IOException e);

	void onSuccess(DownloadTask task, DownloadResponse response) throws IOException;
}
