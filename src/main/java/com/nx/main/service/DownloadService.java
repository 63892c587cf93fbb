/*
 * Starts an APK download into the cache directory when a start command arrives and none is
 * running, then installs the finished file through the package installer. The downloading flag is
 * the only guard: it is set here and cleared in installDownloadedApk or through setDownloading.
 * The static accessors let other classes reach the handler and the flag.
 */
package com.nx.main.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import app.core.ui.widget.HttpUtil;
import engine.core.main.service.DownloadCallback;
import engine.core.main.service.ToastTask;

import java.io.File;

/**
 * Downloads the update APK named by the "url" extra, one download at a time, and installs it once
 * an activity of the app is in front (FileWaitTask).
 */
public class DownloadService extends Service {

    public Handler handler = null;
    public boolean downloading = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper, so work posted here from any thread runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!downloading) {
            downloading = true;
            // Every download targets the same cache path.
            File file = new File(getCacheDir(), "update.apk");
            handler.post(new ToastTask(this, "正在下载新版本"));
            HttpUtil.download(intent.getStringExtra("url"), file, new DownloadCallback(this, file));
        }
        // With START_NOT_STICKY the system does not restart a killed service with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the APK to the package installer through the app's FileProvider.
     */
    public void installDownloadedApk(String path) {
        downloading = false;
        new ToastTask(this, "下载完成，开始安装").run();
        // The authority, the package name plus ".fileprovider", must match the app's declared
        // provider; the read grant lets the installer open the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    public static Handler getHandler(DownloadService service) {
        return service.handler;
    }

    public static boolean setDownloading(DownloadService service, boolean value) {
        service.downloading = value;
        return service.downloading;
    }
}
