/*
 * Calls the ViewPagerEx's updateLayoutHeight with each newly selected position. Scroll callbacks
 * do nothing, and the GuideOverlay owner is stored but not read here.
 */
package app.ui.controls;

import android.support.v4.view.ViewPager;

import com.nx.baseui.ViewPagerEx;

public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    public final GuideOverlay owner;

    public final ViewPagerEx pagerView;

    public ViewPagerPageListener(GuideOverlay owner,
                          ViewPagerEx pagerView) {
        this.owner = owner;
        this.pagerView = pagerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pagerView.updateLayoutHeight(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
