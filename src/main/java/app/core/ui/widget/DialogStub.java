package app.core.ui.widget;

/**
 * Type of SplashActivity's unused dialog field; nothing calls it.
 */
public class DialogStub {
}
