/*
 * Makes the pager's height follow one page: with the flag on, onMeasure measures the page at
 * heightPosition with unbounded height and hands that height to the normal measure as an exact
 * size.
 */
package com.nx.baseui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.ui.controls.TabPagerAdapter;

/**
 * ViewPager that, when flagged, takes the height of the page updateLayoutHeight names, since a
 * plain ViewPager ignores WRAP_CONTENT.
 */
public class ViewPagerEx extends ViewPager {

    public boolean isNeedSetHeight = false;
    public int heightPosition = 0;

    public ViewPagerEx(Context context) {
        this(context, null);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsNeedSetHeight(boolean needSetHeight) {
        isNeedSetHeight = needSetHeight;
    }

    public void updateLayoutHeight(int position) {
        heightPosition = position;
        // The new position takes effect only in the next layout pass, which this requests.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isNeedSetHeight) {
            // No page yet (getPageView gives null) keeps the height the parent offers.
            View page = ((TabPagerAdapter) getAdapter()).getPageView(heightPosition);
            if (page != null) {
                // UNSPECIFIED lets the page report its full content height; e.g. 600 px of content
                // becomes an EXACTLY 600 px spec, even when the parent offered less.
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
