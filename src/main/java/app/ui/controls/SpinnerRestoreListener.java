/*
 * One-shot layout listener: on the first global layout after it is registered, it removes itself,
 * selects the stored position and clears the spinner's tagSpinner tag.
 */
package app.ui.controls;

import app.assist.impl.ViewIds;

import android.view.ViewTreeObserver;
import android.widget.Spinner;

public class SpinnerRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Spinner spinner;
    public final int position;
    public final WidgetFactory owner;

    public SpinnerRestoreListener(WidgetFactory owner, Spinner spinner, int position) {
        this.owner = owner;
        this.spinner = spinner;
        this.position = position;
    }

    @Override
	public void onGlobalLayout() {
        // Removed first so the selection runs once, not on every later layout pass.
        spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        spinner.setSelection(position);
        spinner.setTag(ViewIds.tagSpinner, null);
    }
}
