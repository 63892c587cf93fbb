package app.ui.controls;

import android.support.v4.view.ViewPager;

import com.nx.baseui.ViewPagerEx;

/**
 * Page listener that reacts only to selection, letting the pager fit its height to each selected
 * page.
 */
public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    public final GuideOverlay owner;

    public final ViewPagerEx pagerView;

    public ViewPagerPageListener(GuideOverlay owner,
                          ViewPagerEx pagerView) {
        this.owner = owner;
        this.pagerView = pagerView;
    }

    @Override
    public void onPageScrolled(int l, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        pagerView.updateLayoutHeight(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
