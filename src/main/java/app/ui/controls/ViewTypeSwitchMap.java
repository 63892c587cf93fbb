package app.ui.controls;

/**
 * Ordinal lookup table for switches over WidgetType.
 */
public class ViewTypeSwitchMap {
    /**
     * Holds case numbers 1 to 6 keyed by WidgetType ordinal, and constants not listed read 0. Each
     * store is caught separately, so a constant missing at run time leaves only its own slot at 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[WidgetType.values().length];

    static {
        try {
            CASE_BY_ORDINAL[WidgetType.TEXT_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[WidgetType.EDIT_TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[WidgetType.BUTTON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[WidgetType.CHECK_BOX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[WidgetType.RADIIO_GROUP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[WidgetType.SPINNER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
