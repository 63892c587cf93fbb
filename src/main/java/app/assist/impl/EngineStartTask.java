/*
 * Runnable that keeps one engine argument string and, when run, passes it unchanged to the native
 * side to start the Yk engine.
 */
package app.assist.impl;

import com.nx.assist.AssistNative;

/**
 * Starts the Yk engine on the native side with the given argument.
 */
public class EngineStartTask implements Runnable {

	public final ScriptUpdater mOwner;
	public final String mEngineJson;

	public EngineStartTask(ScriptUpdater owner, String engineJson) {
		mOwner = owner;
		mEngineJson = engineJson;
	}

	@Override
	public void run() {
		AssistNative.startYkEngine(mEngineJson);
	}
}
