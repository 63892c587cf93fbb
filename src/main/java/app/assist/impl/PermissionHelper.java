package app.assist.impl;

import org.json.JSONObject;

import java.util.Map;

/**
 * Helpers for UIMgr (the screen size is OverlayController.getScreenSize).
 */
public class PermissionHelper {

	/**
	 * A flat id to value map as a JSON object literal.
	 */
	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
