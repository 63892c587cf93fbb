/*
 * Checks that a SlidingTabLayout bound to a ViewPagerEx builds one tab per added page and turns a
 * tab click into a page change that its listener sees. It also checks that the pager sizes itself
 * to a chosen page when flagged. The two helpers build pages of a fixed height and measure the
 * pager under a 400-wide exact, 1000-high at-most spec, so each expected height reads straight off
 * the page heights.
 */
package com.nx.baseui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.controls.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    /**
     * One child of full width (-1 is MATCH_PARENT) and the given height, so the page's wanted
     * height is exactly that number.
     */
    static LinearLayout page(Context c, int height) {
        LinearLayout page = new LinearLayout(c);
        page.addView(new View(c), new LinearLayout.LayoutParams(-1, height));
        return page;
    }

    static int measuredHeight(ViewPagerEx pager) {
        pager.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        return pager.getMeasuredHeight();
    }

    @Test
    public void titlesFollowPagerAndPagerFitsSelectedPage() {
        Context c = RuntimeEnvironment.getApplication();
        ViewPagerEx pager = new ViewPagerEx(c);
        pager.setAdapter(new TabPagerAdapter(new ArrayList<>(), new ArrayList<>()));
        SlidingTabLayout tabs = new SlidingTabLayout(c);
        tabs.setDistributeEvenly(true);
        List<Integer> selected = new ArrayList<>();
        // Registered on the tabs before setViewPager; the list records each position the layout
        // passes on from the pager's selection.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        tabs.setViewPager(pager);
        tabs.addTab(page(c, 100), "A");
        tabs.addTab(page(c, 300), "B");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("B", ((TextView) tabs.tabStrip.getChildAt(1)).getText().toString());
        // Distributing evenly gives each tab weight 1, so the tabs share the strip's width.
        assertEquals(1f, ((LinearLayout.LayoutParams) tabs.tabStrip.getChildAt(1).getLayoutParams()).weight, 0);

        tabs.tabStrip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of(1), selected);
        assertEquals(1, tabs.tabStrip.selectedPosition);

        // Unflagged, the pager takes the height offered; flagged, that of the named page.
        assertEquals(1000, measuredHeight(pager));
        pager.setIsNeedSetHeight(true);
        pager.updateLayoutHeight(0);
        assertEquals(100, measuredHeight(pager));
        pager.updateLayoutHeight(1);
        assertEquals(300, measuredHeight(pager));
    }
}
