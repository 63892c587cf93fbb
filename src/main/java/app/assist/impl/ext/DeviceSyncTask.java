/*
 * Runnable that takes the application context from AssistHelper and passes it on to open the
 * accessibility settings.
 */
package app.assist.impl.ext;

import android.content.Context;

import app.assist.impl.AssistHelper;

/**
 * Passes the application context to {@link AssistHelper#openAccessibilitySettings}.
 */
public final class DeviceSyncTask implements Runnable {

	@Override
	public void run() {
		Context context = AssistHelper.getAppContext();
		AssistHelper.openAccessibilitySettings(context);
	}
}
