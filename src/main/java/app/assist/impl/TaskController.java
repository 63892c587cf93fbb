package app.assist.impl;

import android.util.Log;

import app.core.ui.widget.Md5Util;

import com.nx.assist.AssistNative;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs a task's script once the file it needs is downloaded: the download goes through
 * FileDownloadCallback and CallbackBridge, which verify it on success, and run the script
 * unverified on failure.
 */
public class TaskController {

	// One client for every task, so its connections and threads are shared.
	public static final OkHttpClient httpClient = new OkHttpClient();

	public final String luaPath;

	public TaskController(String luaPath) {
		this.luaPath = luaPath;
	}

	public static String getLuaPath(TaskController controller) {
		return controller.luaPath;
	}

	public void download(String url, String filePath, int taskId) {
		httpClient.newCall(new Request.Builder().url(url).build())
				.enqueue(new FileDownloadCallback(filePath, new CallbackBridge(this, filePath, taskId)));
	}

	public void verifyDownload(String luaPath, String filePath, int taskId) {
		// Only a file that was written and holds data lets the script run.
		boolean ok = new File(filePath).length() > 0;
		Log.i("NX", "task " + taskId + " verify " + filePath + ": " + (ok ? "ok" : "empty"));
		if (ok) {
			runScript(luaPath);
		}
	}

	/**
	 * Loads the script package and runs it on this thread until it ends.
	 */
	public void runScript(String luaPath) {
		if (AssistNative.load(Md5Util.md5Hex("script"), luaPath) == 0) {
			AssistNative.start(true);
		}
	}
}
