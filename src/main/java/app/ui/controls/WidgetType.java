/*
 * Lists nine widget kinds by name, with no attached data or behavior.
 */
package app.ui.controls;

public enum WidgetType {
    TEXT_VIEW,
    EDIT_TEXT,
    BUTTON,
    CHECK_BOX,
    RADIIO_GROUP,
    SPINNER,
    IMAGE_VIEW,
    WEB_VIEW,
    LINE
}
