/*
 * Runs on the thread AppUpdater starts. It fetches and parses the server's JSON and compares the
 * version with the installed code from resources. When the server's version is higher it starts
 * DownloadService with the APK address, and it then posts UpdateDoneTask to the UI thread.
 */
package app.core.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jkdafh.R;
import com.nx.main.service.DownloadService;

/**
 * Fetches the update answer off the main thread; a version above apk_verInt starts the download.
 */
public class UpdateCheckTask implements Runnable {

    public final Activity activity;
    public final String url;
    public final AppUpdater.UpdateCallback callback;

    public UpdateCheckTask(Activity activity, String url, AppUpdater.UpdateCallback callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Network, JSON and number errors alike are logged and swallowed, so a failed check
        // behaves like no update.
        try {
            UpdateInfo info = UpdateInfo.parse(HttpUtil.get(url));
            int current = Integer.parseInt(activity.getString(R.string.apk_verInt));
            Log.i("NX", "update: version " + info.version + ", installed " + current);
            // Strictly greater: server 12 against installed 12 starts no download, while 13 does.
            if (info.version > current) {
                Intent intent = new Intent(activity, DownloadService.class);
                intent.putExtra("url", info.url);
                activity.startService(intent);
            }
        } catch (Exception e) {
            Log.i("NX", "update check failed: " + e);
        }
        // Outside the try, so the splash is released whether the check succeeded, found nothing or
        // failed.
        activity.runOnUiThread(new UpdateDoneTask(callback));
    }
}
