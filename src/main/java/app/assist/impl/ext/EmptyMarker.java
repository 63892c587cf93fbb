/*
 * Class with no state and no behavior beyond a no-argument constructor.
 */
package app.assist.impl.ext;

/**
 * Empty class; type of an unused field in {@link DeviceIdProvider}.
 */
public class EmptyMarker {
	public EmptyMarker() {
	}
}
