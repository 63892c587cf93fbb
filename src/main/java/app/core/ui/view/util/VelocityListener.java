package app.core.ui.view.util;

/**
 * Told when a floating menu opens its items (onVelocityReset) and when it closes them
 * (onVelocityComputed).
 */
public interface VelocityListener {
    void onVelocityComputed();

    void onVelocityReset();
}
