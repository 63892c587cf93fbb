/*
 * Moves a CircleIndicator's highlight when the ViewPager selects a page. A selection finishes any
 * running dot animations and sets the previous dot to the unselected drawable with the reverse
 * animator. It then sets the new dot to the selected drawable with the entry animator and stores
 * the position in lastPosition, which CircleIndicatorObserver also resets. Scroll callbacks do
 * nothing.
 */
package app.ui.controls;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nx.baseui.CircleIndicator;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    public final CircleIndicator indicator;

    public IndicatorPageListener(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A missing or empty adapter leaves the dots and lastPosition as they are.
        if (indicator.viewPager.getAdapter() == null ||
                indicator.viewPager.getAdapter().getCount() <= 0) {
            return;
        }
        // end() jumps a running animator to its final values before cancel(), so a dot is not left
        // in an in-between state when the animator is retargeted.
        if(indicator.reverseAnimator.isRunning()) {
            indicator.reverseAnimator.end();
            indicator.reverseAnimator.cancel();
        }
        if(indicator.animatorIn.isRunning()) {
            indicator.animatorIn.end();
            indicator.animatorIn.cancel();
        }
        final View currentIndicator;
        // A lastPosition of -1, or one past the existing dots (getChildAt returns null), skips the
        // reverse animation.
        if (indicator.lastPosition >= 0 &&
                (currentIndicator = indicator.getChildAt(
                        indicator.lastPosition)) != null) {
            currentIndicator.setBackgroundResource(indicator.unselectedDrawableId);
            indicator.reverseAnimator.setTarget(currentIndicator);
            indicator.reverseAnimator.start();
        }
        final View selectedIndicator =
                indicator.getChildAt(position);
        if (selectedIndicator != null) {
            selectedIndicator
                    .setBackgroundResource(indicator.selectedDrawableId);
            indicator.animatorIn.setTarget(selectedIndicator);
            indicator.animatorIn.start();
        }
        // Recorded even when no dot exists at position.
        indicator.lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
