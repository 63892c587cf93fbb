/*
 * Wraps one message in an HTML font tag, red for errors and white otherwise, adds it to the splash
 * activity's shared log list, optionally replacing the last entry, then re-renders the whole list
 * into the log view.
 */
package app.assist.main.activity;

import android.text.Html;

import com.nx.main.activity.SplashActivity;

/**
 * 追加一条日志并刷新日志视图。
 */
public class SplashLogTask implements Runnable {

    public final SplashActivity activity;
    public final boolean isError;
    public final String message;
    public final boolean clearLast;

    public SplashLogTask(SplashActivity act, boolean error, String msg, boolean clearLast) {
        this.activity = act;
        this.isError = error;
        this.message = msg;
        this.clearLast = clearLast;
    }

    @Override
    public void run() {
        String tempLog = isError
                ? String.format("<font color=\"#d40000\">%s</font><br/>", message)
                : String.format("<font color=\"#ffffff\">%s</font><br/>", message);

        // With clearLast the newest entry is replaced, so a list [a, b] becomes [a, c]; on an
        // empty list the new line is simply added.
        if (clearLast) {
            if (SplashActivity.getLogList(activity).size() > 0) {
                SplashActivity.getLogList(activity).remove(SplashActivity.getLogList(activity).size() - 1);
            }
        }
        SplashActivity.getLogList(activity).add(tempLog);

        String renderedText = "";
        // Each entry ends in a br tag, so plain concatenation gives one line per entry.
        for (int i = 0; i < SplashActivity.getLogList(activity).size(); i++) {
            renderedText += SplashActivity.getLogList(activity).get(i);
        }
        SplashActivity.getLogView(activity).setText(Html.fromHtml(renderedText));
    }
}
