/*
 * Runnable that shows the stored message as a long toast, using the download service as context.
 * It needs a thread with a Looper, such as the main thread.
 */
package engine.core.main.service;

import android.widget.Toast;

import com.nx.main.service.DownloadService;

public class ToastTask implements Runnable {
    public final DownloadService service;
    public final String message;

    public ToastTask(DownloadService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(service, message, Toast.LENGTH_LONG).show();
    }
}
