/*
 * Opens a URL's input stream with default connection settings. get reads the stream fully as UTF-8
 * text on the caller's thread, while download hands the work to HttpDownloadTask on a new thread;
 * both close the stream when done.
 */
package app.core.ui.widget;

import app.assist.impl.AssistHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Plain HTTP GETs: a text answer, or a file downloaded on its own thread.
 */
public class HttpUtil {

    public static InputStream openStream(String url) throws IOException {
        // For HTTP, an error status makes getInputStream throw an IOException, so callers see a
        // failed request as an exception.
        return new URL(url).openConnection().getInputStream();
    }

    /**
     * Blocks until the whole body is read, so it has to run off the main thread, as
     * UpdateCheckTask does.
     */
    public static String get(String url) throws IOException {
        InputStream in = openStream(url);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AssistHelper.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void download(String url, File file, HttpCallback callback) {
        new Thread(new HttpDownloadTask(url, file, callback)).start();
    }

    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(String error);
    }
}
