package com.nx.assist;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.assist.impl.AssistController;
import app.assist.impl.ext.CallbackDispatchTask;

/**
 * Asks the user for the screen-capture (MediaProjection) consent that snapshots need (request
 * type 0 of SnapshotServiceRequestTask), hands the answer on and reports to the callback cached
 * under the request's pointer.
 */
public class PermissionActivty extends Activity {

	public long ptr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ptr = getIntent().getLongExtra("ptr", 0L);
		MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
		startActivityForResult(manager.createScreenCaptureIntent(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AssistController.getInstance().dispatchActivityResult(requestCode, resultCode, data);
		// RemoteService starts the projection on a later turn of the main looper: answer after it.
		new Handler(Looper.getMainLooper()).postDelayed(new CallbackDispatchTask(ptr), 1000L);
		finish();
	}
}
