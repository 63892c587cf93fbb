/*
 * Declares one callback that takes an event type, a long value and a flag.
 */
package app.assist.impl;

/**
 * Listener for events carrying two long values and a flag.
 *
 * @see EventForwarder
 */
public interface EventListener {

	void onEvent(long eventType, long data1, boolean data2);
}
