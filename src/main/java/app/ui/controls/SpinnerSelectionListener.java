/*
 * One-shot layout listener that removes itself on first layout. Unlike SpinnerRestoreListener, it
 * clears the tagSpinner tag before selecting the stored position rather than after.
 */
package app.ui.controls;

import app.assist.impl.ViewIds;

import android.view.ViewTreeObserver;
import android.widget.Spinner;

public class SpinnerSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Spinner spinner;
    public final int position;
    public final LayoutBridge owner;

    public SpinnerSelectionListener(LayoutBridge owner, Spinner spinner, int position) {
        this.owner = owner;
        this.spinner = spinner;
        this.position = position;
    }

    @Override
	public void onGlobalLayout() {
        spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        spinner.setTag(ViewIds.tagSpinner, null);
        spinner.setSelection(position);
    }
}
