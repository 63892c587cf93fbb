/*
 * Exercises PluginApkLoader.loadApk with a plugin given by file path and with one packed inside
 * the script resource zip. Each APK is copied as base.apk into a directory named by the lowercase
 * hex MD5 of its bytes. Beside it sit only the native libraries of the current ABI. The returned
 * ApkLoader serves the APK's assets through PluginContextWrapper. Loading the same bytes again
 * returns the same loader. A bare name is looked up under res/ of LuaEngine's resource file, and
 * an empty name yields null.
 */
package app.assist.impl.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nx.assist.AssistNative;
import com.nx.assist.lua.ApkLoader;
import com.nx.assist.lua.LuaEngine;

import dalvik.system.DexClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginApkLoaderTest {

	/** A zip of name/content pairs (text or bytes). */
	static byte[] zip(Object... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) entries[i]));
				Object content = entries[i + 1];
				// String content is written with the platform default charset; byte[] content is
				// written as it is.
				out.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes());
			}
		}
		return bytes.toByteArray();
	}

	static File write(File file, byte[] bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) { out.write(bytes); }
		return file;
	}

	static File pluginDir(byte[] apk) throws Exception {
		// %032x pads the positive BigInteger to 32 hex digits, so a digest with leading zero bytes
		// still gives the full-length directory name.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
		return new File(PluginApkLoader.pluginDir, md5);
	}

	static String asset(ApkLoader loader) throws Exception {
		// The wrapper answers getAssets from the plugin, so "hello.txt" comes from the APK's
		// assets/ folder; the two plugins give different text.
		try (InputStream in = new PluginContextWrapper(RuntimeEnvironment.getApplication(), loader).getAssets().open("hello.txt")) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void loadsByPathAndFromTheScriptPackageCachedByMd5() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PluginApkLoader.init(app);
		byte[] apk = zip("assets/hello.txt", "by path", "lib/x86/libp.so", "x86", "lib/armeabi-v7a/libp.so", "arm");
		ApkLoader byPath = PluginApkLoader.loadApk(write(new File(app.getCacheDir(), "p.apk"), apk).getPath());
		File dir = pluginDir(apk);
		assertEquals(apk.length, new File(dir, "base.apk").length());
		// Only the library for the ABI that AssistNative reports should be extracted; the other
		// must be absent.
		boolean x86 = AssistNative.isX86();
		assertTrue(new File(dir, x86 ? "lib/x86/libp.so" : "lib/armeabi-v7a/libp.so").exists());
		assertFalse(new File(dir, x86 ? "lib/armeabi-v7a/libp.so" : "lib/x86/libp.so").exists());
		assertEquals("by path", asset(byPath));
		// Robolectric cannot define classes from a dex file: only the loader's kind is checked.
		assertTrue(byPath.getPluginLoader() instanceof DexClassLoader);
		// The cached base.apk has the same bytes and so the same MD5, which is why loading it
		// returns the very same loader.
		assertSame(byPath, PluginApkLoader.loadApk(new File(dir, "base.apk").getPath()));

		byte[] packaged = zip("assets/hello.txt", "from res");
		// The script package is a zip holding main.lua and res/plugin.apk, written to the path
		// LuaEngine reports, so the bare name "plugin.apk" resolves inside it.
		write(new File(LuaEngine.getResPath()), zip("main.lua", "", "res/plugin.apk", packaged));
		ApkLoader fromRes = PluginApkLoader.loadApk("plugin.apk");
		assertTrue(new File(pluginDir(packaged), "base.apk").exists());
		assertEquals("from res", asset(fromRes));
		assertSame(fromRes, PluginApkLoader.loadApk("plugin.apk"));
		assertNull(PluginApkLoader.loadApk(""));
	}
}
