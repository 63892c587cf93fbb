/*
 * Runs the update check. With no update_url the callback fires at once; otherwise an
 * UpdateCheckTask on a new thread fetches and compares the versions, then posts the callback back
 * through the activity.
 */
package app.core.ui.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.jkdafh.R;

/**
 * Asks the update server (string update_url; empty means no check) for a newer version.
 */
public class AppUpdater {

    public static AppUpdater instance;

    public static AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }

    /**
     * The callback always runs on the main thread once the check is over; a newer version is
     * downloaded by DownloadService meanwhile.
     */
    public void checkUpdate(Activity activity, UpdateCallback callback) {
        String url = activity.getString(R.string.update_url);
        // Null or empty both skip the check, and the callback then runs synchronously, before
        // checkUpdate returns.
        if (TextUtils.isEmpty(url)) {
            callback.onCheckDone();
            return;
        }
        new Thread(new UpdateCheckTask(activity, url, callback)).start();
    }

    public interface UpdateCallback {
        void onCheckDone();
    }
}
