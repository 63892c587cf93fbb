/*
 * Maps a title click to a page by the title's position in the strip, which equals the page index
 * because titles are added in page order.
 */
package com.nx.baseui;

import android.view.View;

/**
 * A click on a tab title shows that title's page.
 */
public class TabClickListener implements View.OnClickListener {

    public final SlidingTabLayout owner;

    public TabClickListener(SlidingTabLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(owner.tabStrip.indexOfChild(v));
    }
}
