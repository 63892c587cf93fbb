/*
 * Pairs a ScriptUpdater reference with an EventListener implementation.
 */
package app.assist.impl;

/**
 * Event listener bound to a {@link ScriptUpdater}; it ignores the events it receives.
 */
public class EventForwarder implements EventListener {

	public final ScriptUpdater mTarget;

	public EventForwarder(ScriptUpdater target) {
		mTarget = target;
	}

	/**
	 * Empty body: all three values are discarded and the target is never touched.
	 */
	@Override
	public void onEvent(long eventType, long data1, boolean data2) {
	}
}
