/*
 * Parses the update JSON into two public fields. getInt and getString throw JSONException when a
 * key is missing or its value cannot be read as that type.
 */
package app.core.ui.widget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update server's answer: {"version": <version code>, "url": "<APK address>"}.
 */
public class UpdateInfo {

    public int version;
    public String url;

    public static UpdateInfo parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        UpdateInfo info = new UpdateInfo();
        info.version = obj.getInt("version");
        info.url = obj.getString("url");
        return info;
    }
}
