/*
 * Keeps a CircleIndicator's dots in step with its ViewPager's adapter. When the data set changes
 * and the page count differs from the dot count, it chooses which position stays marked and then
 * rebuilds the dots.
 */
package app.ui.controls;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

import com.nx.baseui.CircleIndicator;

/**
 * The observer of ViewPager's DataSet changes.
 */
public class CircleIndicatorObserver extends DataSetObserver {

    public final CircleIndicator indicator;

    public CircleIndicatorObserver(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        ViewPager pager = indicator.viewPager;
        if (pager == null) {
            return;
        }
        final int newCount = pager.getAdapter().getCount();
        int currentCount = indicator.getChildCount();
        // If the remembered position still fits, it is replaced by the pager's current item;
        // otherwise -1 leaves no previous dot. E.g. lastPosition 4 with a new count of 3 gives -1.
        if (newCount == currentCount) {
            return;
        }
        else if (indicator.lastPosition < newCount) {
            indicator.lastPosition = indicator.viewPager.getCurrentItem();
        }
        else {
            indicator.lastPosition = -1;
        }
        indicator.createIndicators();
    }
}
