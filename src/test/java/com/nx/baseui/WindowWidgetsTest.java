/*
 * Lays out the baseui containers in a Robolectric context and reads child positions. FlowLayout
 * and FlowRadioGroup wrap 100-wide boxes into rows, SetLayout keeps one page's view in its frame
 * as tabs and back move, and CircleIndicator keeps one dot per pager page with the current one
 * blue. addBoxes fills a group with same-sized views, and layout measures at an exact width and
 * then lays out at the measured height.
 */
package com.nx.baseui;

import static org.junit.Assert.*;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.assist.impl.ResourceIds;

import com.nx.assist.ui.UIParser;
import com.nx.assist.ui.WindowUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowWidgetsTest {

    Context ctx = RuntimeEnvironment.getApplication();

    View[] addBoxes(ViewGroup g, int n, ViewGroup.LayoutParams lp) {
        View[] v = new View[n];
        for (int i = 0; i < n; i++) {
            g.addView(v[i] = new View(ctx), lp);
        }
        return v;
    }

    /**
     * Height is passed as a whole spec, so callers choose UNSPECIFIED (height from the content) or
     * EXACTLY (room for gravity to act).
     */
    static void layout(View g, int w, int hSpec) {
        g.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
        g.layout(0, 0, w, g.getMeasuredHeight());
    }

    @Test
    public void flowLayoutBreaksLinesAndAppliesGravity() {
        FlowLayout f = new FlowLayout(ctx);
        View[] v = addBoxes(f, 4, new FlowLayout.LayoutParams(100, 40));
        // With 300 wide, three 100-wide boxes fill the first row at 0, 100 and 200, and the fourth
        // wraps to a second row at top 40, giving 80 in all.
        layout(f, 300, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(80, f.getMeasuredHeight());
        assertEquals(200, v[2].getLeft());
        assertEquals(0, v[3].getLeft());
        assertEquals(40, v[3].getTop());

        f.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        // In a 200-high exact box the two 40-high rows sit at the bottom, from 120; the full first
        // row keeps its lefts and the lone fourth box goes right, to 300 - 100 = 200.
        layout(f, 300, MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(120, v[0].getTop());
        assertEquals(200, v[3].getLeft());
        assertEquals(160, v[3].getTop());

        // Lines and gravity keep inside the padding, and an exact width is kept whole.
        f.setPadding(30, 5, 30, 5);
        // Inside 30 padding, 320 leaves 260, so only two boxes fit per row; the 190-high inner box
        // pushes the 80 of rows down to 5 + 110 = 115, and the two-box second row goes right to 30
        // + 60 = 90.
        layout(f, 320, MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(320, f.getMeasuredWidth());
        assertEquals(115, v[0].getTop());
        assertEquals(90, v[2].getLeft());
        assertEquals(155, v[2].getTop());

        // Params of a plain ViewGroup are converted; a line-high child keeps its measured width.
        FlowLayout g = new FlowLayout(ctx);
        View wide = addBoxes(g, 1, new FlowLayout.LayoutParams(-1, -1))[0];
        View box = addBoxes(g, 1, new ViewGroup.LayoutParams(100, 40))[0];
        layout(g, 300, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, wide.getWidth());
        assertEquals(100, box.getWidth());
    }

    @Test
    public void flowRadioGroupWrapsIntoRows() {
        FlowRadioGroup g = new FlowRadioGroup(ctx);
        View[] v = addBoxes(g, 3, new RadioGroup.LayoutParams(100, 40));
        // 250 wide holds two 100-wide boxes, so the third starts a second row.
        layout(g, 250, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(80, g.getMeasuredHeight());
        assertEquals(100, v[1].getLeft());
        assertEquals(0, v[1].getTop());
        assertEquals(0, v[2].getLeft());
        assertEquals(40, v[2].getTop());
    }

    @Test
    public void setLayoutSwitchesPagesByTabAndBackStepsBack() {
        UIParser.getInstance().init(ctx);
        WindowUI w = UIParser.getInstance().parse(null, "<W><Page title='A'><Label text='a'/></Page>"
                + "<Page title='B'><EditText id='e' text='b'/></Page></W>", null);
        SetLayout s = w.pages;
        assertEquals(2, s.tabGroup.getChildCount());
        assertSame(s.getScrollViewList().get(0), s.contentFrame.getChildAt(0));
        s.tabGroup.getChildAt(1).performClick();
        assertEquals(1, s.getCurrentItem());
        assertEquals(1, s.contentFrame.getChildCount());
        assertSame(s.getScrollViewList().get(1), s.contentFrame.getChildAt(0));
        // back steps to the previously shown page and answers true; with no earlier page it
        // answers false.
        assertTrue(w.back());
        assertSame(s.getScrollViewList().get(0), s.contentFrame.getChildAt(0));
        assertFalse(w.back());
        s.setSelectTab(1);
        // The assertion below expects this out-of-range index to end at item 0 after the valid
        // selection of 1.
        s.setSelectTab(9);
        assertEquals(0, s.getCurrentItem());
    }

    /**
     * Compares constant states, which drawables loaded from one resource share, to tell the
     * selected dot's image from the others.
     */
    boolean blue(View dot) {
        return dot.getBackground().getConstantState()
                == ctx.getDrawable(ResourceIds.ci_blue_point).getConstantState();
    }

    @Test
    public void circleIndicatorDotsFollowTheViewPager() {
        // A one-element array so the anonymous adapter can read a count that is changed later.
        int[] count = {3};
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return count[0];
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(ctx);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        };
        ViewPager pager = new ViewPager(ctx);
        pager.setAdapter(adapter);
        CircleIndicator ci = new CircleIndicator(ctx);
        ci.setViewPager(pager);
        // Registering the indicator's observer lets notifyDataSetChanged below rebuild the dots.
        adapter.registerDataSetObserver(ci.getDataSetObserver());
        assertEquals(3, ci.getChildCount());
        assertTrue(blue(ci.getChildAt(0)));
        assertFalse(blue(ci.getChildAt(1)));

        pager.setCurrentItem(2);
        assertTrue(blue(ci.getChildAt(2)));
        assertFalse(blue(ci.getChildAt(0)));

        count[0] = 4;
        adapter.notifyDataSetChanged();
        assertEquals(4, ci.getChildCount());
        assertTrue(blue(ci.getChildAt(2)));
    }
}
