package app.assist.impl;

import android.media.projection.MediaProjection;
import android.util.Log;

/**
 * Capture is no longer available once the system stops the projection.
 */
public class ProjectionCallback extends MediaProjection.Callback {

	public final ServiceLifecycle mOwner;

	public ProjectionCallback(ServiceLifecycle owner) {
		mOwner = owner;
	}

	@Override
	public void onStop() {
		Log.i("NX", "projection stopped");
		AssistController.getInstance().mProjection = null;
	}
}
