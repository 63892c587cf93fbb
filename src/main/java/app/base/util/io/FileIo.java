/*
 * Reads or writes a whole file as UTF-8 text in one step. The read sizes its buffer from the
 * file's length and fills it completely, and the write replaces any existing content.
 */
package app.base.util.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text reads and writes (UTF-8), as used for the saved page state.
 */
public class FileIo {

    public static String readText(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // readFully throws EOFException if the file holds fewer bytes than the length taken
            // above, so a partial read never returns text.
            in.readFully(data);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void writeText(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
