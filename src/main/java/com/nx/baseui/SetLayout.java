/*
 * Builds a settings panel in code: a horizontal layout holding a scrolling vertical RadioGroup of
 * tabs, a 1dp black divider, and a FrameLayout that shows one content ScrollView at a time.
 * Callers fill the list obtained from getScrollViewList and add radio buttons to tabGroup.
 * Checking a button runs onCheckedChanged, which passes the checked id to setSelectTab as a list
 * index, and setSelectTab swaps the matching ScrollView into the frame.
 */
package com.nx.baseui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置控件容器，左侧侧边栏，右侧具体内容
 */
public class SetLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    public static final int[] tabIndexes = {0, 1, 2, 3, 4, 5, 6};

    public RadioGroup tabGroup;
    public FrameLayout contentFrame;
    public List<ScrollView> scrollViews;
    /**
     * Index last shown by setSelectTab; starts at 0.
     */
    public int currentItem;
    public int defaultTab = 0;

    /**
     * 内边距
     */
    public int padding;

    public SetLayout(Context context) {
        this(context, null);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public List<ScrollView> getScrollViewList() {
        return scrollViews;
    }

    public SetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 10dp in pixels, truncated: 20 at density 2, and 26 at density 2.625 (26.25).
        padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        // 整个布局
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(HORIZONTAL);

        // 侧边栏设置布局
        LinearLayout sidebarFrame = new LinearLayout(context);
        // With widths of 0, the two weights split the width left after the divider 7.5 to 2.5. A
        // 1001px layout with a 1px divider gives the sidebar 750px and the content 250px.
        TableLayout.LayoutParams sidebarParams = new TableLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        sidebarParams.weight = 7.5f;
        sidebarFrame.setLayoutParams(sidebarParams);
        sidebarFrame.setGravity(Gravity.CENTER_VERTICAL);
        sidebarFrame.setOrientation(VERTICAL);

        // 侧边栏的Group布局【支持滚动】
        ScrollView groupScrollView = new ScrollView(context);

        tabGroup = new RadioGroup(context);
        tabGroup.setOrientation(VERTICAL);
        tabGroup.setPadding(padding, 0, 0, -padding);
        // The RadioGroup sits in a ScrollView so that a long tab list can scroll within the
        // sidebar's height.
        groupScrollView.addView(tabGroup);

        // 添加左侧边栏，再添加到整体里
        sidebarFrame.addView(groupScrollView);
        addView(sidebarFrame);

        // 中间的分隔符
        View divider = new View(context);
        int dividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                dividerWidth, LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(Color.BLACK);
        addView(divider);

        // 右侧设置布局
        contentFrame = new FrameLayout(context);
        TableLayout.LayoutParams contentFrameParams = new TableLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        contentFrameParams.weight = 2.5f;
        contentFrame.setLayoutParams(contentFrameParams);
        contentFrame.setPadding(padding, 0, padding, 0);
        addView(contentFrame);

        // 右侧各分类的内容视图
        scrollViews = new ArrayList<ScrollView>(7);
        // 侦听分类切换
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The second argument is the checked radio button's view id, used directly as a list index, so
     * tab buttons need ids matching their ScrollView positions. A cleared group reports -1, which
     * setSelectTab turns into 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int index) {
        // 监听侧边栏切换
        setSelectTab(index);
    }

    public void setSelectTab(int index) {
        // Nothing happens until the list has entries. After that, index must be below the list's
        // size or get throws.
        if (scrollViews.size() == 0) {
            return; // 为空跳过
        }

        // Out-of-range values, including -1, fall back to the first tab.
        if (index < 0 || index > 6) {
            index = 0;
        }

        currentItem = index;
        // check may notify the listener and so re-enter this method. The frame still ends up
        // holding only the chosen view, because removal comes before each add.
        tabGroup.check(index); // 选好
        // A View can have only one parent, so the old content must be removed first; re-adding the
        // shown view without removing it would throw.
        contentFrame.removeAllViews(); // 删除右渲染
        contentFrame.addView(scrollViews.get(index)); // 加视图
    }
}
