/*
 * Declares callbacks for showing or hiding, moving and scaling something that is displayed.
 */
package app.assist.impl;

/**
 * Callback interface for visibility, position and scale updates.
 */
public interface DisplayCallback {

	void setVisible(boolean visible);

	void setPosition(float x, float y);

	void setScale(float scaleX, int scaleY);
}
