package app.assist.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the assist service's binder in its controller and links it to death, so a dead service
 * is bound again.
 */
public class AssistServiceConnection implements ServiceConnection {

	public final AssistController mController;

	public AssistServiceConnection(AssistController controller) {
		mController = controller;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.i("NX", "assist service connected:" + name);
		mController.mName = name.getClassName();
		mController.mBinder = service;
		try {
			service.linkToDeath(new BinderDeathHandler(mController), 0);
		} catch (Exception e) {
			Log.i("NX", "linkToDeath failed:" + e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mController.mBinder = null;
	}
}
