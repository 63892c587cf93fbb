/*
 * Delegates to Md5Utils.getMD5 and returns its result unchanged, so the string's format follows
 * that library.
 */
package app.core.ui.widget;

import com.tencent.smtt.utils.Md5Utils;

/**
 * Hex MD5 of a string (the key the engine loads a script under).
 */
public class Md5Util {

    public static String md5Hex(String text) {
        return Md5Utils.getMD5(text);
    }
}
