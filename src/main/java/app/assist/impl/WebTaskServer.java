package app.assist.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.server.impl.HttpServer;

/**
 * Owns the web task server; its port is the "web_port" setting.
 */
public class WebTaskServer {

	public final HttpServer mServer;
	public final Handler mHandler = new Handler(Looper.getMainLooper());

	public WebTaskServer(Context context) {
		int port = PreferenceManager.getDefaultSharedPreferences(context).getInt("web_port", 8090);
		mServer = new HttpServer(port, new StateListener(this));
	}

	/**
	 * (Re)starts the server on the main looper after the delay.
	 */
	public static void startServerAfter(WebTaskServer owner, long delayMs) {
		owner.mHandler.postDelayed(new ServerStartTask(owner), delayMs);
	}
}
