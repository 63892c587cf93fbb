/*
 * Lays out children left to right and wraps to a new line when the next child, margins included,
 * would pass the content width. onMeasure measures each child and adds up line heights and the
 * widest line to get its own size. onLayout repeats the same wrap rule on the measured sizes,
 * storing each line's views, height and start x in three parallel lists, then places the lines.
 * The container's gravity shifts every line horizontally and the whole block vertically, while a
 * child's own layout_gravity moves it up or down within its line.
 */
package com.nx.baseui;

import app.assist.impl.StyleableIds;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的帅气布局
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

    /**
     * API 14（ICS）及以上可使用 Gravity.START
     */
    public static boolean hasRtlSupport() {
        // Chooses between START and LEFT, both for the field default and for setGravity when no
        // horizontal part is given.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * onLayout reads this through the horizontal and vertical masks. Change it through setGravity,
     * so that missing parts are filled in and a layout is requested.
     */
    public int gravity = Gravity.TOP | (hasRtlSupport() ? Gravity.START : Gravity.LEFT); // 默认左端顶部对齐
    /**
     * Entry i of lines, lineHeights and lineStarts describes the same line. onLayout clears and
     * refills all three on every pass, so they only hold meaningful data right after a layout.
     */
    public final List<List<View>> lines = new ArrayList<List<View>>(); // 每行所有元素
    public final List<Integer> lineHeights = new ArrayList<Integer>(); // 每行的高度
    public final List<Integer> lineStarts = new ArrayList<Integer>(); // 每行开始位置距离左侧的距离

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * -1 means no layout_gravity was set. Gravity.isVertical rejects non-positive values, so
         * such a child stays at the top of its line.
         */
        public int gravity = -1;  // 自身的对齐方式

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.FlowLayout_Layout);
            try {
                // Reads the standard android:layout_gravity through this class's styleable; the
                // finally block recycles the array even if reading throws.
                gravity = a.getInt(StyleableIds.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Only width and height carry over from a plain ViewGroup.LayoutParams; margins start
            // at 0 and gravity at -1.
            super(source);
        }
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.FlowLayout, defStyleAttr, 0);

        try {
            // Gives -1 when the attribute is absent. setGravity is skipped for that and for 0,
            // keeping the TOP plus START default.
            int gravity = a.getInt(StyleableIds.FlowLayout_android_gravity, -1);

            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Returns a set of layout parameters with a width and a height of
     * {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT}.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // A child added without params spans the content width and so ends up on a line of its
        // own.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Params of another kind, such as a plain ViewGroup's from addView in code, are converted.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup calls this when checkLayoutParams rejects a child's params.
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 获得整个FlowLayout的对齐方式，调用{@link #setGravity}方法设置
     */
    public int getGravity() {
        return gravity;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 因为onLayout可能会调用多次（不一定是1次），所以每次需要清空之前遗留下的状态
        lines.clear();
        lineHeights.clear();
        lineStarts.clear();
        // The content box, as onMeasure splits lines: inside the horizontal padding and above the
        // bottom padding.
        int selfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int selfHeight = getHeight() - getPaddingBottom();
        // Starts at the top padding and grows by each line height, so selfHeight - contentBottom
        // below is the free space between the content and the bottom padding.
        int contentBottom = getPaddingTop();

        List<View> lineViews = new ArrayList<View>(); // 记录每行的所有元素
        int lineHeight = 0; // 记录每行的最大高度
        int lineWidth = 0; // 记录每行的实际宽度

        // 算出每个view的放置行数和位置坐标，分行存放，因为每行的个数和宽度可能不一样，需要分每行对齐
        float horizontalAlignmentFactor = 0; // 水平对齐参数
        // START and LEFT leave the factor at 0. END masks down to the RIGHT bits and so aligns
        // right.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalAlignmentFactor = 0.5f;
                break;
            case Gravity.RIGHT:
                horizontalAlignmentFactor = 1.0f;
                break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // The cast holds because checkLayoutParams makes ViewGroup convert any other kind of
            // params.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHorizontalMargin = lp.leftMargin + lp.rightMargin;
            int childVerticalMargin = lp.topMargin + lp.bottomMargin;
            int childWidth = child.getMeasuredWidth() + childHorizontalMargin; // 加上左右margin算作占据的宽度
            int childHeight = child.getMeasuredHeight() + childVerticalMargin; // 加上上下margin算作占据的高度

            // The test runs before the child is added, so a child wider than the line still gets a
            // line to itself. If it is the first child, an empty line of height 0 is recorded
            // ahead of it.
            if (lineWidth + childWidth > selfWidth) { // 这一行已经放不下child，换行
                lineHeights.add(lineHeight); // 记录这行的高度
                lines.add(lineViews); // 记录这行的所有元素
                // The start is the leftover width times the factor. For example, selfWidth 300 and
                // lineWidth 200 with centring give a start 50px after the left padding.
                lineStarts.add(getPaddingLeft() + (int)((selfWidth - lineWidth) * horizontalAlignmentFactor)); // 记录这行开始点
                contentBottom += lineHeight;
                lineViews = new ArrayList<View>(); // 重新取一个数组给存放下一行
                lineHeight = 0; // 重新计量新一行的高度
                lineWidth = 0; // 重新计量新一行的实际宽度
            }

            lineWidth += childWidth; // 内子件一行加一个宽度
            lineHeight = Math.max(lineHeight, childHeight); // 内子件一行取一个最高值
            lineViews.add(child); // 内子件一行加一个元素
        }

        // 循环结束，把剩下的一行元素放进来
        lineHeights.add(lineHeight);
        // The last line is never closed inside the loop, so it is recorded here. With no visible
        // children this adds one empty line.
        lines.add(lineViews);
        lineStarts.add(getPaddingLeft() + (int)((selfWidth - lineWidth) * horizontalAlignmentFactor));
        contentBottom += lineHeight;

        // 纵向对齐处理
        int verticalStartPos = 0;

        // Example: height 500 with 10px top and bottom padding and lines totalling 200 give
        // selfHeight 490 and contentBottom 210. Centring gives an offset of 140, leaving 140px
        // free above and below; bottom gives 280. Content taller than the space makes the offset
        // negative and pushes the lines upward.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalStartPos = (selfHeight - contentBottom) / 2;
                break;
            case Gravity.BOTTOM:
                verticalStartPos = selfHeight - contentBottom;
                break;
        }

        int lineCount = lines.size();
        int startTop = getPaddingTop();
        int rowHeight;
        int rowStart;

        for (int i = 0; i < lineCount; i++) { // 遍历每一行
            rowHeight = lineHeights.get(i);  // 这行的高度
            lineViews = lines.get(i); // 这行的View
            rowStart = lineStarts.get(i); // 这行的开始点
            int lineViewCount = lineViews.size();

            for (int j = 0; j < lineViewCount; j++) { // 遍历每一行的每一个View来设定坐标参数
                View view = lineViews.get(j);

                if (view.getVisibility() == GONE) {
                    continue;
                }

                LayoutParams lp = (LayoutParams) view.getLayoutParams();

                // onMeasure measured MATCH_PARENT heights against the whole view, not the line.
                // The line height is known only now, after all of the line's children have been
                // grouped.
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // 高度填满所在行，宽度按onMeasure的方式重新测量
                    int width;
                    int widthMode;

                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        width = selfWidth - lp.leftMargin - lp.rightMargin;
                        widthMode = MeasureSpec.EXACTLY;
                    } else if (lp.width < 0) {
                        width = selfWidth;
                        widthMode = MeasureSpec.AT_MOST;
                    } else {
                        width = lp.width;
                        widthMode = MeasureSpec.EXACTLY;
                    }

                    int widthSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
                    // For example, rowHeight 60 with 5px top and bottom margins gives an exact
                    // 50px height.
                    int heightSpec = MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                    view.measure(widthSpec, heightSpec);
                }

                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                int verticalOffset = 0;

                // view自身的上下对齐
                if (Gravity.isVertical(lp.gravity)) {
                    // Example: rowHeight 60 and a 20px child with no margins give an offset of 20
                    // for CENTER_VERTICAL and 40 for BOTTOM; TOP or no gravity keeps 0.
                    switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.CENTER_VERTICAL:
                            verticalOffset = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            verticalOffset = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                int childLeft = lp.leftMargin + rowStart;
                // Adds the block offset from the container gravity to the line's top and to the
                // child's own offset.
                int childTop = lp.topMargin + startTop + verticalOffset + verticalStartPos;
                int childRight = childLeft + childWidth;
                int childBottom = childTop + childHeight;
                view.layout(childLeft, childTop, childRight, childBottom);
                // Advances by the full margin-box width, the same amount summed into lineWidth, so
                // the line's actual extent matches the width used for its start offset.
                rowStart += (childWidth + lp.leftMargin + lp.rightMargin); // 计算下一个View的坐标起始位置
            }

            startTop += rowHeight; // 计算下一行的起始位置
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure only records a provisional size; setMeasuredDimension at the end
        // replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 先获取本身的宽度
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0; // 每行实际宽度
        int lineHeight = 0; // 每行实际高度

        int resultWidth = 0; // 这个ViewGroup所占宽度（最长一行的宽度）
        int resultHeight = getPaddingTop() + getPaddingBottom(); // 这个ViewGroup所占高度（所有行数的高度总和）

        // 获取一共有多少个子View
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 判断child的状态
            boolean lastChild = (i == childCount - 1);

            // A gone child adds nothing. When it is the last child, the pending line still has to
            // be added to the totals here, because continue skips the check at the end of the
            // loop.
            if (child.getVisibility() == GONE) {
                if (lastChild) { // 如果是最后的，应该进行处理
                    resultWidth = Math.max(resultWidth, lineWidth);
                    resultHeight += lineHeight;
                }
                continue;
            }

            // 后两个参数传入的是已经被占用的宽高
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, resultHeight);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childXSpecMode, childWidth, childYSpecMode, childHeight;

            // The child is measured again below with specs built from its own params and the full
            // content width, and only that second result is used. A child is therefore limited by
            // the line break, not by the width left on its line.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childXSpecMode = MeasureSpec.EXACTLY;
                childWidth = selfWidth - lp.leftMargin - lp.rightMargin;
            } else {
                if (lp.width < 0) {
                    childXSpecMode = MeasureSpec.AT_MOST;
                    childWidth = selfWidth;
                } else {
                    childXSpecMode = MeasureSpec.EXACTLY;
                    childWidth = lp.width;
                }
            }

            // A fixed height is measured exactly. Under an UNSPECIFIED parent, any other height is
            // unbounded; otherwise the child may use up to the full spec height, padding included.
            if (lp.height >= 0) {
                // 子View有具体高度时按该高度精确测量
                childYSpecMode = MeasureSpec.EXACTLY;
                childHeight = lp.height;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childYSpecMode = MeasureSpec.UNSPECIFIED;
                childHeight = 0;
            } else {
                childYSpecMode = MeasureSpec.AT_MOST;
                childHeight = selfHeight;
            }

            // 最后对child进行测量measure
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, childXSpecMode),
                    MeasureSpec.makeMeasureSpec(childHeight, childYSpecMode));
            // 来分别取得child的实质宽高
            int childHorizontalMargin = lp.leftMargin + lp.rightMargin;
            int childVerticalMargin = lp.topMargin + lp.bottomMargin;
            int actualChildWidth = child.getMeasuredWidth() + childHorizontalMargin;
            int actualChildHeight = child.getMeasuredHeight() + childVerticalMargin;

            // This is the same wrap test as in onLayout, so both passes break at the same children
            // when the spec width equals the final width.
            if (lineWidth + actualChildWidth > selfWidth) {
                // 新的一行
                resultWidth = Math.max(resultWidth, lineWidth);
                resultHeight += lineHeight;
                // The new line starts out holding this child, so its height and width are the
                // child's own rather than 0.
                lineHeight = actualChildHeight;

                lineWidth = actualChildWidth;
            } else {
                // 这一行容的下child
                lineHeight = Math.max(lineHeight, actualChildHeight);
                lineWidth += actualChildWidth;
            }

            if (lastChild) {
                // 如果是最后的，应该进行处理
                resultWidth = Math.max(resultWidth, lineWidth);
                resultHeight += lineHeight;
            }
        }

        // Example: lines of 180 and 240px with 10px side padding give 260, unless the width spec
        // is EXACTLY, in which case the spec size is used. With no children the width is the
        // padding alone.
        resultWidth += getPaddingLeft() + getPaddingRight();
        resultWidth = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec) : resultWidth;
        // With an EXACTLY height, selfHeight is the full spec size, since padding was never
        // subtracted from it.
        resultHeight = (heightMode == MeasureSpec.EXACTLY) ? selfHeight : resultHeight;
        // 所有视图结束
        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * @param gravity 设定FlowLayout的对齐方式，可以是{@link Gravity#LEFT}、{@link Gravity#RIGHT}、{@link Gravity#TOP}、{@link Gravity#BOTTOM}、{@link Gravity#CENTER_HORIZONTAL}、{@link Gravity#CENTER_VERTICAL}的组合
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // The same value returns without a layout request. For example, BOTTOM alone gets START
        // (LEFT before API 14) added, and CENTER_HORIZONTAL alone gets TOP added.
        if (this.gravity != gravity) {
            // This mask includes the relative-direction bit, so START or END count as a horizontal
            // part.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (hasRtlSupport() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }
}
