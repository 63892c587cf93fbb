package app.ui.controls;

/**
 * Ordinal lookup table for switches over WidgetType.
 */
public class ViewTypeSwitchMap {
    /**
     * Holds case numbers 1 to 6 keyed by WidgetType ordinal, and constants not listed read 0. Each
     * store is caught separately, so a constant missing at run time leaves only its own slot at 0.
     */
    public static final int[] $SwitchMap$app$ui$controls$ViewType = new int[WidgetType.values().length];

    static {
        try {
            $SwitchMap$app$ui$controls$ViewType[WidgetType.TEXT_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[WidgetType.EDIT_TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[WidgetType.BUTTON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[WidgetType.CHECK_BOX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[WidgetType.RADIIO_GROUP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[WidgetType.SPINNER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
