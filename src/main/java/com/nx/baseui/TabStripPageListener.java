/*
 * Sits between the ViewPager and the tab strip. It moves the strip's indicator on every scroll,
 * and on a selection only when the pager is idle. It forwards every event to the layout's own
 * listener when one is set.
 */
package com.nx.baseui;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab strip's indicator with the pager and passes each event on to the layout's
 * listener.
 */
public class TabStripPageListener implements ViewPager.OnPageChangeListener {

    public final SlidingTabLayout owner;
    /**
     * Last state from onPageScrollStateChanged. It starts idle, so a selection made in code before
     * any scroll still moves the indicator.
     */
    public int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public TabStripPageListener(SlidingTabLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        owner.tabStrip.onPageScrolled(position, positionOffset);
        if (owner.pageChangeListener != null) {
            owner.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the user drags, onPageScrolled already moves the indicator.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            owner.tabStrip.onPageScrolled(position, 0f);
        }
        if (owner.pageChangeListener != null) {
            owner.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (owner.pageChangeListener != null) {
            owner.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
