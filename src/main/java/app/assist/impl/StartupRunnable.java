package app.assist.impl;

import android.util.Log;

import app.core.ui.widget.Md5Util;

import com.nx.assist.AssistNative;

/**
 * Worker of the command-line entry: loads the script package named by the first argument and
 * runs it, blocking this thread until the script ends.
 */
public class StartupRunnable implements Runnable {

	public final StartupTask mOwner;

	public StartupRunnable(StartupTask owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		String path = mOwner.mArgs[0];
		int ret = AssistNative.load(Md5Util.md5Hex("script"), path);
		Log.i("NX", "entry load " + path + ":" + ret);
		if (ret == 0) {
			AssistNative.start(true);
		}
	}
}
