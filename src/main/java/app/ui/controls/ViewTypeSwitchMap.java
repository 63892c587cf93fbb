package app.ui.controls;

/**
 * Ordinal lookup table for switches over ViewType.
 */
public class ViewTypeSwitchMap {
    /**
     * Holds case numbers 1 to 6 keyed by ViewType ordinal, and constants not listed read 0. Each
     * store is caught separately, so a constant missing at run time leaves only its own slot at 0.
     */
    public static final int[] $SwitchMap$app$ui$controls$ViewType = new int[ViewType.values().length];

    static {
        try {
            $SwitchMap$app$ui$controls$ViewType[ViewType.TEXT_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[ViewType.EDIT_TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[ViewType.BUTTON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[ViewType.CHECK_BOX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[ViewType.RADIIO_GROUP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ui$controls$ViewType[ViewType.SPINNER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
