/*
 * An empty class, passed as an ignored argument by SlidingTabStrip's colorizer.
 */
package app.ui.controls;

public class EmptyStub {
}
