/*
 * Holds one widget definition read from a JSON object. parse fills numeric layout and style
 * fields, base64-decoded string fields, an option list and three flags, and returns null if any
 * step throws. Each key is read with a required getter, so a missing or mistyped key discards the
 * whole spec. decodeBase64 returns an empty string instead of throwing.
 */
package app.ui.controls;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Widget definition parsed from a JSON string.
 */
public class WidgetSpec {
    public int command;
    public int visible;
    public int color;
    public int gravity;
    public int windowGravity;
    public int textSize;
    public int left;
    public int top;
    public int width;
    public int height;
    public int right;
    public int bottom;
    public int selected;
    public boolean enabled;
    public boolean emptyPage;
    public boolean checked;
    public List<String> options;
    public String background;
    public String elementId;
    public String cellId;
    public String text;
    public String path;
    public String url;
    public String hint;

    /**
     * Decodes a base64-encoded String.
     * @param value  the String, null allowed
     * @return  the decoded String or an empty String
     */
    public static String decodeBase64(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Malformed base64 makes Base64.decode throw; the catch keeps this initial value, so
        // callers never see the exception.
        String decoded = "";
        try {
            // Bytes are converted with the platform charset in both directions.
            decoded = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
        }
        catch (Exception e) {
        }
        return decoded;
    }

    /**
     * Parses a JSON object class from a JSON string.
     *
     * @param data the JSON, may be malformed or empty
     * @return the object or null in case of error
     */
    public static WidgetSpec parse(final String data) {
        // A failure at any step ends in the catch and sets spec to null, so callers get either a
        // spec with every field read or null.
        WidgetSpec spec = null;
        try {
            spec = new WidgetSpec();
            // A malformed string makes this constructor throw JSONException, ending the parse.
            final JSONObject object = new JSONObject(data);
            // getInt throws JSONException when a key is missing or its value is not numeric.
            spec.command = object.getInt("cmd");
            spec.visible = object.getInt("visible");
            spec.selected = object.getInt("select");
            spec.color = object.getInt("color");
            spec.gravity = object.getInt("gravity");
            spec.windowGravity = object.getInt("wndgravity");
            spec.textSize = object.getInt("textsize");
            spec.left = object.getInt("l");
            spec.top = object.getInt("t");
            spec.right = object.getInt("r");
            spec.bottom = object.getInt("b");
            spec.width = object.getInt("w");
            spec.height = object.getInt("h");
            // A value that fails to decode becomes an empty string without ending the parse,
            // unlike a missing key.
            spec.background = WidgetSpec.decodeBase64(
                    object.getString("bg"));
            spec.elementId = decodeBase64(object.getString("id"));
            spec.cellId = decodeBase64(object.getString("cid"));
            spec.text = decodeBase64(object.getString("text"));
            spec.hint = decodeBase64(object.getString("hint"));
            spec.url = decodeBase64(object.getString("url"));
            spec.path = decodeBase64(object.getString("path"));

            // Options are decoded in array order; an empty array gives an empty list, and a
            // missing key ends in the catch.
            final JSONArray options = object.getJSONArray("opts");
            if (options != null) {
                spec.options = new ArrayList<>();
                for (int i = 0; i < options.length(); i++) {
                    spec.options.add(WidgetSpec.decodeBase64(options.getString(i)));
                }
            }
            // The flags are read last, so a missing flag still discards every field read above.
            spec.checked = object.getBoolean("checked");
            spec.enabled = object.getBoolean("enable");
            spec.emptyPage = object.getBoolean("emptypage");
        }
        catch (Exception e) {
            // Logs the exception text at info level under the tag NX.
            Log.i("NX", e.toString());
            spec = null;
        }
        return spec;
    }
}
