package app.assist.impl;

/**
 * Outcome of the assist dialog (AssistController.showAssistDialog): done or cancelled.
 */
public interface ExitListener {

	void onSplashDone();

	void onCancel();
}
