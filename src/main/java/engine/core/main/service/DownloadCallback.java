/*
 * HTTP callback for a download into the given file. Success ignores the response text and posts a
 * FileWaitTask to the service's handler to install the file later, while failure only clears the
 * downloading flag.
 */
package engine.core.main.service;

import app.core.ui.widget.HttpUtil;

import com.nx.main.service.DownloadService;

import java.io.File;

public class DownloadCallback implements HttpUtil.HttpCallback {
    public final DownloadService service;
    public final File file;

    public DownloadCallback(DownloadService service, File file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSuccess(String response) {
        DownloadService.getHandler(service).post(new FileWaitTask(this));
    }

    @Override
    public void onFailure(String error) {
        DownloadService.setDownloading(service, false);
    }
}
