package engine.core.main.service;

import app.core.ui.widget.AppHelper;

import com.nx.main.service.DownloadService;

public class FileWaitTask implements Runnable {
    public final DownloadCallback callback;

    public FileWaitTask(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Installs the APK once a script is running; otherwise rechecks every 500 ms, with no attempt
     * limit.
     */
    @Override
    public void run() {
        if (AppHelper.isScriptRunning()) {
            callback.service.installDownloadedApk(callback.file.getAbsolutePath());
        } else {
            DownloadService.getHandler(callback.service).postDelayed(this, 500L);
        }
    }
}
