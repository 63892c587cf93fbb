package app.assist.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import app.core.ui.view.util.DensityUtil;
import app.core.ui.widget.AppHelper;
import app.core.ui.widget.PreferenceHelper;

import com.nx.assist.AssistService;
import com.tencent.smtt.sdk.QbSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * System helpers used by every area: the app context, colours, zip and file I/O for plugin APKs,
 * the assist (accessibility) service state, preferences and the X5 web view SDK.
 */
public final class AssistHelper {

	/**
	 * The context AppHelper registered, or the system context of a process with no app.
	 */
	public static Context getAppContext() {
		return AppHelper.context;
	}

	/**
	 * Takes "#RRGGBB"/"#AARRGGBB" or the bare hex that LayoutBridge answers for code 299.
	 */
	public static int parseColor(String color) {
		return Color.parseColor(color.startsWith("#") ? color : "#" + color);
	}

	/**
	 * The engine counts as ready once the assist controller says so.
	 */
	public static boolean isNativeReady() {
		return AssistController.getInstance().isReady();
	}

	/**
	 * The assist service's binder carries the engine's stream; null when that binder died.
	 */
	public static void setStreamHandler(IBinder handler) {
		AssistController.getInstance().mBinder = handler;
	}

	/**
	 * A process started by app_process has no Application: its context is the system context of
	 * the process's ActivityThread (created when there is none).
	 */
	public static void initSystemContext() {
		try {
			Class<?> threadClass = Class.forName("android.app.ActivityThread");
			Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
			if (thread == null) {
				thread = threadClass.getMethod("systemMain").invoke(null);
			}
			AppHelper.context = (Context) threadClass.getMethod("getSystemContext").invoke(thread);
		} catch (Exception e) {
			Log.i("NX", "initSystemContext failed: " + e);
		}
	}

	/**
	 * Reads the entry into memory, so the stream can be reset to its start after a full read.
	 */
	public static InputStream openZipEntryStream(String zipPath, String entryName) throws IOException {
		ZipFile zip = new ZipFile(zipPath);
		try {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				throw new IOException("no entry " + entryName + " in " + zipPath);
			}
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new ByteArrayInputStream(out.toByteArray());
		} finally {
			zip.close();
		}
	}

	public static boolean writeStreamToFile(String path, InputStream in) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
		return true;
	}

	/**
	 * Extracts the entries under entryPrefix (a folder) into destDir, keeping their paths.
	 */
	public static boolean unzipEntries(String zipPath, String entryPrefix, String destDir) throws IOException {
		boolean found = false;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory() || !entry.getName().startsWith(entryPrefix + "/")) {
					continue;
				}
				InputStream in = zip.getInputStream(entry);
				try {
					writeStreamToFile(new File(destDir, entry.getName()).getAbsolutePath(), in);
				} finally {
					in.close();
				}
				found = true;
			}
		} finally {
			zip.close();
		}
		return found;
	}

	public static void openAccessibilitySettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dpToPx(context, dp);
	}

	/**
	 * Whether the user has enabled the app's assist service in the accessibility settings.
	 */
	public static boolean isAccessibilityEnabled(Context context) {
		String enabled = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		String service = new ComponentName(context, AssistService.class).flattenToString();
		return enabled != null && enabled.contains(service);
	}

	/**
	 * Whether the runtime permissions the app requests are granted.
	 */
	public static boolean checkPermissionRequest(Context context) {
		return AppHelper.missingPermissions(context).length == 0;
	}

	public static boolean getPreferenceBoolean(Context context, String key, boolean def) {
		return PreferenceHelper.getPreferenceBoolean(context, key, def);
	}

	/**
	 * The X5 environment belongs to the process: an Application created again in the same process
	 * does not set it up a second time.
	 */
	public static void initX5WebView(Context context) {
		if (!QbSdk.getIsInitX5Environment()) {
			QbSdk.initX5Environment(context, new X5InitCallback());
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
