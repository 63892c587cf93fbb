/*
 * Page listener for a tab strip: when a page is selected, it makes the strip focusable, including
 * in touch mode, and asks the strip's pager to take focus; scroll callbacks do nothing.
 */
package app.ui.controls;

import android.support.v4.view.ViewPager;

import com.nx.baseui.SlidingTabLayout;

	public class TabFocusPageListener implements ViewPager.OnPageChangeListener{
		public final GuideOverlay owner;
		public final SlidingTabLayout tabLayout;

		public TabFocusPageListener(GuideOverlay owner ,SlidingTabLayout tabLayout) {
			this.owner = owner;
			this.tabLayout = tabLayout;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			tabLayout.setFocusable(true);
	        tabLayout.setFocusableInTouchMode(true);
	        tabLayout.getViewPager().requestFocus();
		}

	}
