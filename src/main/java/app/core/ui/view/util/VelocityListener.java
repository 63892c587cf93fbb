/*
 * Both methods take no arguments, so listeners must keep any state they need themselves.
 */
package app.core.ui.view.util;

/**
 * Told when a floating menu opens its items (onMenuOpen) and when it closes them
 * (onMenuClose).
 */
public interface VelocityListener {
    void onMenuClose();

    void onMenuOpen();
}
