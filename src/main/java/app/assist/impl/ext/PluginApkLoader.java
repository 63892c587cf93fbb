/*
 * Turns a plugin APK, given either as a file path or as a res/ entry in the Lua resource package,
 * into an ApkLoader backed by a DexClassLoader. init must run first, to set the context and the
 * pluginapk directory. Each APK is copied into its own folder named by its MD5, and native
 * libraries for the device ABI are extracted beside it. The resulting loader is cached in a map
 * keyed by that MD5, so loading the same bytes again returns the first loader.
 */
package app.assist.impl.ext;

import android.content.Context;
import android.text.TextUtils;

import app.assist.impl.AssistHelper;

import com.nx.assist.AssistNative;
import com.nx.assist.lua.ApkLoader;
import com.nx.assist.lua.LuaEngine;
import com.tencent.smtt.utils.Md5Utils;

import dalvik.system.DexClassLoader;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * Plugin APK loader — loads external APKs via {@link DexClassLoader}.
 * Loaded APKs are cached by their MD5.
 *
 * @see ApkLoader
 * @see LuaEngine
 */
public class PluginApkLoader {

	public static Context appContext;
	/**
	 * Keyed by the MD5 string of the APK bytes.
	 */
	public static Map<String, ApkLoader> loaders = new Hashtable<>();
	public static String pluginDir = null;

	/**
	 * Initializes the plugin loader with the application context.
	 * Creates the plugin directory under the app's files directory.
	 *
	 * @param context the application context
	 */
	public static void init(Context context) {
		appContext = context;
		File filesDir = context.getFilesDir();
		// mkdir on a directory that already exists returns false and does nothing, so repeated
		// init calls leave the directories as they are.
		filesDir.mkdir();
		File pluginDirFile = new File(filesDir, "pluginapk");
		pluginDirFile.mkdir();
		pluginDir = pluginDirFile.getAbsolutePath();
	}

	/**
	 * Loads a plugin APK from a file path, or else from the "res/" entry
	 * of that name in the resource package.
	 *
	 * @param name the APK file path or resource entry name
	 * @return the loaded ApkLoader instance, or null for an empty name
	 * @throws Exception if loading fails
	 */
	public static ApkLoader loadApk(String name) throws Exception {
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		String zipPath = LuaEngine.getResPath();
		String md5;
		File pluginDirFile;
		File apkFile;

		// A path that exists on disk takes priority over a resource entry of the same name.
		if (new File(name).exists()) {
			// Here getMD5 already returns a String; in the resource branch it returns bytes, which
			// toHex converts.
			md5 = Md5Utils.getMD5(new File(name));
			if (loaders.get(md5) != null) {
				return loaders.get(md5);
			}
			pluginDirFile = new File(pluginDir, md5);
			pluginDirFile.mkdir();
			apkFile = new File(pluginDirFile.getAbsolutePath(), "base.apk");
			try {
				FileUtils.copyFile(new File(name), apkFile);
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e);
			}
		} else {
			InputStream stream = null;
			try {
				stream = AssistHelper.openZipEntryStream(zipPath, "res/" + name);
				md5 = toHex(Md5Utils.getMD5(stream));
				if (loaders.get(md5) != null) {
					return loaders.get(md5);
				}
				// reset rewinds the stream after hashing so the same bytes can be written out;
				// this needs a stream that supports mark and reset, or an IOException leaves
				// loadApk.
				stream.reset();
				pluginDirFile = new File(pluginDir, md5);
				pluginDirFile.mkdir();
				apkFile = new File(pluginDirFile.getAbsolutePath(), "base.apk");
				AssistHelper.writeStreamToFile(apkFile.getAbsolutePath(), stream);
			} finally {
				// Closes the stream on every path, including the early return of a cached loader.
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception ignored) {
					}
				}
			}
		}

		// Extract native libraries
		String libDir = "";
		try {
			if (apkFile.exists()) {
				File libSubDir = new File(pluginDirFile, "lib");
				libSubDir.mkdir();

				// ARM devices try armeabi-v7a first and then armeabi; x86 devices try only
				// lib/x86. If nothing is extracted, libDir stays empty.
				if (!AssistNative.isX86()) {
					if (AssistHelper.unzipEntries(apkFile.getAbsolutePath(), "lib/armeabi-v7a",
							pluginDirFile.getAbsolutePath())) {
						libDir = pluginDirFile.getAbsolutePath() + "/lib/armeabi-v7a";
					} else if (AssistHelper.unzipEntries(apkFile.getAbsolutePath(), "lib/armeabi",
							pluginDirFile.getAbsolutePath())) {
						libDir = pluginDirFile.getAbsolutePath() + "/lib/armeabi";
					}
				} else if (AssistHelper.unzipEntries(apkFile.getAbsolutePath(), "lib/x86",
						pluginDirFile.getAbsolutePath())) {
					libDir = pluginDirFile.getAbsolutePath() + "/lib/x86";
				}
			}
		} catch (Exception ignored) {
		}

		try {
			// Without extracted libraries, the plugin folder itself is passed as the native
			// library path.
			String libPath = TextUtils.isEmpty(libDir) ? pluginDirFile.getAbsolutePath() : libDir;
			// The plugin folder also serves as the optimized dex output directory, and the app
			// class loader is the parent, so the app's classes resolve first.
			DexClassLoader dexLoader = new DexClassLoader(
					apkFile.getAbsolutePath(),
					pluginDirFile.getAbsolutePath(),
					libPath,
					appContext.getClassLoader());

			ApkLoader loader = new ApkLoader(apkFile.getAbsolutePath(), dexLoader);
			// Cached only after the loader is built; a failed copy leaves its folder on disk but
			// adds no map entry.
			loaders.put(md5, loader);
			return loader;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Converts a byte array to a hexadecimal string.
	 */
	public static String toHex(byte[] bytes) {
		// Null or empty input gives null, not an empty string.
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Values below 16 get a leading zero so each byte is two digits, e.g. 0x0A becomes
			// "0a" and 0xFF becomes "ff".
			if ((bytes[i] & 0xFF) < 16) {
				sb.append("0");
			}
			sb.append(Long.toString(bytes[i] & 0xFF, 16));
		}
		return sb.toString();
	}
}
