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
        // Null, empty and undecodable input all yield an empty String, because the exception is
        // swallowed.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String decoded = "";
        try {
            // Flag 0 is Base64.DEFAULT. Bytes are converted with the platform charset in both
            // directions.
            decoded = new String(Base64.decode(value.getBytes(), 0));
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
        // Every key is required. The typed getters throw on a missing key or a wrong type, and any
        // failure discards the partly filled object and returns null.
        WidgetSpec tabSpec = null;
        try {
            tabSpec = new WidgetSpec();
            // Malformed or empty data throws here and ends in null.
            final JSONObject object = new JSONObject(data);
            tabSpec.command = object.getInt("cmd");
            tabSpec.visible = object.getInt("visible");
            tabSpec.selected = object.getInt("select");
            tabSpec.color = object.getInt("color");
            tabSpec.gravity = object.getInt("gravity");
            tabSpec.windowGravity = object.getInt("wndgravity");
            tabSpec.textSize = object.getInt("textsize");
            tabSpec.left = object.getInt("l");
            tabSpec.top = object.getInt("t");
            tabSpec.right = object.getInt("r");
            tabSpec.bottom = object.getInt("b");
            tabSpec.width = object.getInt("w");
            tabSpec.height = object.getInt("h");
            // String fields arrive base64-encoded. An undecodable value becomes empty instead of
            // failing the parse.
            tabSpec.background = WidgetSpec.decodeBase64(
                    object.getString("bg"));
            tabSpec.elementId = decodeBase64(object.getString("id"));
            tabSpec.cellId = decodeBase64(object.getString("cid"));
            tabSpec.text = decodeBase64(object.getString("text"));
            tabSpec.hint = decodeBase64(object.getString("hint"));
            tabSpec.url = decodeBase64(object.getString("url"));
            tabSpec.path = decodeBase64(object.getString("path"));

            final JSONArray options = object.getJSONArray("opts");
            if (options != null) {
                tabSpec.options = new ArrayList<>();
                // Options keep their order, and each entry is decoded the same way.
                for (int ii = 0; ii < options.length(); ii++) {
                    final String option =
                        WidgetSpec.decodeBase64(options.getString(ii));
                    tabSpec.options.add(option);
                }
            }
            tabSpec.checked = object.getBoolean("checked");
            tabSpec.enabled = object.getBoolean("enable");
            tabSpec.emptyPage = object.getBoolean("emptypage");
        }
        catch (Exception xx) {
            // Only the exception text is logged, not the input.
            Log.i("NX", xx.toString());
            tabSpec = null;
        }
        return tabSpec;
    }
}
