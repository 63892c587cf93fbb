package app.assist.impl;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Logs the outcome of the X5 web view SDK initialisation (AssistHelper.initX5WebView).
 */
public class X5InitCallback implements QbSdk.PreInitCallback {

	@Override
	public void onCoreInitFinished() {
		Log.i("NX", "x5 core init finished");
	}

	@Override
	public void onViewInitFinished(boolean isX5) {
		Log.i("NX", "x5 view init finished, x5:" + isX5);
	}
}
