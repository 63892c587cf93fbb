package app.assist.impl;

import android.content.Context;

/**
 * The app-level permission behind the splash's assist dialog: the assist (accessibility) service
 * enabled by the user.
 */
public class AppPermissionChecker {

	public boolean hasPermission(Context context) {
		return AssistHelper.isAccessibilityEnabled(context);
	}
}
