package app.assist.impl;

import android.app.Activity;
import android.view.View;

import com.jkdafh.R;

/**
 * Buttons of the assist dialog: confirm opens the accessibility settings, either button reports
 * to the listener when there is one.
 */
public class AssistDialogListener implements DialogHelper.DialogClickListener {

	public final Activity mActivity;
	public final ExitListener mListener;

	public AssistDialogListener(Activity activity, ExitListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	@Override
	public void onButtonClick(DialogHelper dialog, View view) {
		if (view.getId() == R.id.confirm) {
			AssistHelper.openAccessibilitySettings(mActivity);
			if (mListener != null) {
				mListener.onSplashDone();
			}
		} else if (mListener != null) {
			mListener.onCancel();
		}
	}
}
