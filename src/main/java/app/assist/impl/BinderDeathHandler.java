/*
 * Recovers the assistant link after its remote binder dies: it clears the stream handler, rebinds
 * the same controller with that controller's own context, then restarts the native assist service.
 */
package app.assist.impl;

import android.os.IBinder;
import android.util.Log;

import com.nx.assist.AssistNative;

/**
 * Binder death handler for the assistant controller.
 *
 * <p>When the binder dies, it:</p>
 * <ol>
 *   <li>Logs the event</li>
 *   <li>Clears the handler via {@link AssistHelper#setStreamHandler}</li>
 *   <li>Binds again via {@link AssistController#bind(android.content.Context)}</li>
 *   <li>Restarts the native assist service via
 *       {@link AssistNative#restartService()}</li>
 * </ol>
 *
 * @see AssistHelper
 */
public class BinderDeathHandler implements IBinder.DeathRecipient {

	public final AssistController mController;

	public BinderDeathHandler(AssistController controller) {
		mController = controller;
	}

	@Override
	public void binderDied() {
		Log.i("NX", "binderDied:" + AssistController.getName(mController));
		// Cleared before the rebind, so the old handler is not left in place while the new
		// connection is requested.
		AssistHelper.setStreamHandler(null);
		mController.bind(AssistController.getContext(mController));
		// The native restart runs last, after the Java side has asked for a new bind.
		AssistNative.restartService();
	}
}
