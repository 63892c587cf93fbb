/*
 * Lazily created singleton which, while the native layer is not ready, scans the enabled input
 * methods for this package's InputText service and opens ImeSetActivity on a match. getInstance
 * creates the instance on its first call without any locking.
 */
package app.assist.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.nx.assist.ImeSetActivity;

import java.util.List;

/**
 * Checks the assistant's input method ({@code com.nx.assist.InputText})
 * against the enabled input methods.
 */
public class ImeChecker {

	public static ImeChecker instance;
	public Handler handler = null;

	/**
	 * Gets the singleton instance.
	 *
	 * @return the ImeChecker singleton
	 */
	public static ImeChecker getInstance() {
		if (instance == null) {
			instance = new ImeChecker();
		}
		return instance;
	}

	/**
	 * Unless {@link AssistHelper#isNativeReady()} is true, launches
	 * {@link ImeSetActivity} when the assistant IME is among the
	 * enabled input methods.
	 *
	 * @param activity the activity used to start the activity
	 */
	public void checkIme(Activity activity) {
		// Any exception, such as a missing service or a failed activity start, is caught, and
		// checkIme simply returns.
		try {
			if (AssistHelper.isNativeReady()) {
				return;
			}
			// Handler() binds to the calling thread's Looper, so the first call needs a thread
			// that has one; otherwise it throws and the catch swallows it.
			if (handler == null) {
				handler = new Handler();
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			List<InputMethodInfo> imeList = imm.getEnabledInputMethodList();
			// The id is the package name plus the service class, e.g.
			// "a.b/com.nx.assist.InputText", which is the form compared with
			// InputMethodInfo.getId.
			String imeId = String.format("%s/com.nx.assist.InputText", activity.getPackageName());
			for (InputMethodInfo info : imeList) {
				if (imeId.compareTo(info.getId()) == 0) {
					Intent intent = new Intent(activity, ImeSetActivity.class);
					activity.startActivity(intent);
				}
			}
		} catch (Exception ignored) {
		}
	}
}
