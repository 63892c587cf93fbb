/*
 * The Runnable that HttpUtil.download starts on a fresh thread: it opens the URL, streams the body
 * into the target file, then calls exactly one callback method on that background thread.
 */
package app.core.ui.widget;

import app.assist.impl.AssistHelper;

import java.io.File;
import java.io.InputStream;

/**
 * Downloads one file for HttpUtil.download; the callback gets the file's path or the error.
 */
public class HttpDownloadTask implements Runnable {

    public final String url;
    public final File file;
    public final HttpUtil.HttpCallback callback;

    public HttpDownloadTask(String url, File file, HttpUtil.HttpCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            InputStream in = HttpUtil.openStream(url);
            try {
                AssistHelper.writeStreamToFile(file.getAbsolutePath(), in);
            } finally {
                // The finally closes the connection stream even when the write throws; the error
                // then reaches the catch below.
                in.close();
            }
        } catch (Exception e) {
            callback.onFailure(e.toString());
            return;
        }
        // Outside the try, so an exception from onSuccess is not reported as a failure. The
        // argument is the file's absolute path, not the server's response text.
        callback.onSuccess(file.getAbsolutePath());
    }
}
