package engine.core.main.service;

import app.core.ui.widget.AppHelper;

import com.nx.main.service.DownloadService;

public class FileWaitTask implements Runnable {
    public final DownloadCallback callback;

    public FileWaitTask(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Installs the APK once an activity of the app is in front (the flag BaseActivity sets on
     * resume); otherwise rechecks every 500 ms, with no attempt limit.
     */
    @Override
    public void run() {
        if (AppHelper.isAppInForeground()) {
            callback.service.installDownloadedApk(callback.file.getAbsolutePath());
        } else {
            DownloadService.getHandler(callback.service).postDelayed(this, 500L);
        }
    }
}
