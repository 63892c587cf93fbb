/*
 * Builds a scrollable row of tab titles for a ViewPager, with one TextView per adapter page, and
 * links the two both ways. A TabStripPageListener moves the strip with the pager and forwards
 * events to the optional listener. Each title's TabClickListener sets the pager's page from the
 * title's index in the strip. setViewPager must run before addTab or addTabTitle, since both read
 * viewPager's adapter.
 */
package com.nx.baseui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.controls.SlidingTabStrip;
import app.ui.controls.TabPagerAdapter;

/**
 * Tab title bar over a ViewPager: one title per page in a SlidingTabStrip, whose indicator follows
 * the pager's scrolling.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public final SlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip fill the width, so evenly distributed titles share all of it.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * The listener gets the pager's events after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first means that calling this again rebuilds the titles instead of appending to
        // the old ones.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new TabStripPageListener(this));
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            addTabTitle(i);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Adds a page to the pager's adapter and its title to the strip.
     */
    public void addTab(LinearLayout container, String title) {
        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        adapter.addPage(container, title);
        // The new page is last, so its title goes at count-1, which keeps each strip child's index
        // equal to its page index; TabClickListener relies on this.
        addTabTitle(adapter.getCount() - 1);
    }

    public void addTabTitle(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        TextView title = new TextView(getContext());
        title.setText(adapter.getPageTitle(position));
        title.setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setOnClickListener(new TabClickListener(this));
        if (distributeEvenly) {
            // Width 0 with weight 1 gives every title an equal share of the strip, which fills the
            // width through setFillViewport.
            tabStrip.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        } else {
            tabStrip.addView(title);
        }
    }
}
