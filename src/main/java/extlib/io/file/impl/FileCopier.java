package extlib.io.file.impl;

import app.assist.impl.AssistHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies one file to another path, replacing what is there.
 */
public class FileCopier {

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			AssistHelper.writeStreamToFile(dst.getAbsolutePath(), in);
		} finally {
			in.close();
		}
	}
}
