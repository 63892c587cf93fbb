/*
 * Applies a saved selection to a Spinner once, on the first global layout after this listener is
 * registered. It unregisters itself, clears the spinner's tagSpinner tag, then sets the selection.
 */
package app.ui.controls;

import app.assist.impl.ViewIds;

import android.view.ViewTreeObserver;
import android.widget.Spinner;

/**
 * The Spinner listener that restores the selection of
 * a Spinner upon its very first layout.
 */
public class SpinnerSelectionRestorer implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Spinner spinner;
    public final int selection;
    public final LayoutBridge owner;

    public SpinnerSelectionRestorer(LayoutBridge owner, Spinner spinner, int selection) {
        this.owner = owner;
        this.spinner = spinner;
        this.selection = selection;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layouts from setting the selection again.
        spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        spinner.setTag(ViewIds.tagSpinner, null);
        spinner.setSelection(selection);
    }
}
