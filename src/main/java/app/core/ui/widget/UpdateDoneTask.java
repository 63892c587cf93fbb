/*
 * A Runnable that UpdateCheckTask posts through runOnUiThread; it only forwards to the callback's
 * onCheckDone.
 */
package app.core.ui.widget;

/**
 * Tells the splash on the main thread that the update check is over.
 */
public class UpdateDoneTask implements Runnable {

    public final AppUpdater.UpdateCallback callback;

    public UpdateDoneTask(AppUpdater.UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onCheckDone();
    }
}
