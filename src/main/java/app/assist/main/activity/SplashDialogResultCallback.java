/*
 * Routes the splash dialog's answer: a confirmed result marks a permission check as pending and
 * initialises the app context with the activity, while a declined result finishes the splash
 * activity.
 */
package app.assist.main.activity;

import app.core.ui.widget.AppHelper;
import app.core.ui.widget.MessageDialog;

import com.nx.main.activity.SplashActivity;

/**
 * 根据对话框结果决定应用启动流程。
 */
public class SplashDialogResultCallback implements MessageDialog.ResultListener {

    public final SplashActivity activity;

    public SplashDialogResultCallback(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            SplashActivity.setPendingPermissionCheck(activity, true);
            AppHelper.initContext(activity);
        } else {
            activity.finish();
        }
    }
}
