/*
 * An empty class with no fields or methods of its own.
 */
package app.ui.controls;

public class EmptyMarker {
}
