package app.assist.impl;

/**
 * Listener slot of the overlay toast (OverlayController.callback). Nothing calls it, so it
 * declares no method.
 */
public interface ToastCallback {
}
