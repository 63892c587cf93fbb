package app.assist.impl;

import android.util.Log;

import com.nx.assist.lua.LuaEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the engine with a JSON description of the installed script package; the engine's
 * events go to its EventForwarder.
 */
public class ScriptUpdater {

	public final EventListener mListener = new EventForwarder(this);

	/**
	 * The engine runs on its own thread, so the caller is not held up by it.
	 */
	public void start() {
		JSONObject json = new JSONObject();
		try {
			json.put("path", LuaEngine.getResPath());
		} catch (JSONException e) {
			Log.i("NX", "ScriptUpdater " + e);
		}
		new Thread(new EngineStartTask(this, json.toString())).start();
	}
}
