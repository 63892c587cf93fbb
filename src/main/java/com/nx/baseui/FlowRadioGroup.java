/*
 * Wraps RadioGroup children into rows instead of the single line its LinearLayout base would give.
 * onMeasure measures all children, then walks them in order, starting a new row whenever the next
 * child's margin box plus padding would pass the spec width. It reports the widest row and the sum
 * of the row heights. onLayout applies the same rule against the view's actual width and places
 * each child inside its margins.
 */
package com.nx.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的帅气布局
 */
public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // left is the x where the next child's margin box starts; top is where the current row
        // begins.
        int top = getPaddingTop(), left = getPaddingLeft();
        int count = getChildCount();
        int rowHeight = 0;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
            // Example: width 300, 10px padding on each side, left at 210 and a 100px child with no
            // margins need 320, so the child moves to a new row at left 10. The first child can
            // also wrap, which only adds the row height 0.
            int requiredRight = mlp.leftMargin + left + view.getMeasuredWidth() + mlp.rightMargin + getPaddingRight();

            if (requiredRight > r - l) {
                left = getPaddingLeft();
                top += rowHeight;
                // The tallest child of the previous row sets how far top moves; the new row starts
                // with this child's height.
                rowHeight = getChildAt(i).getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
            } else {
                rowHeight = Math.max(rowHeight, view.getMeasuredHeight()
                        + mlp.topMargin
                        + mlp.bottomMargin);

            }

            int cLeft = left + mlp.leftMargin;
            int cTop = top + mlp.topMargin;
            view.layout(cLeft, cTop, cLeft + view.getMeasuredWidth(), cTop + view.getMeasuredHeight());
            // Advances past the whole margin box, so the next child's left margin starts after
            // this one's right margin.
            left += mlp.leftMargin + view.getMeasuredWidth() + mlp.rightMargin;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int maxHeight = 0;
        int width = 0;
        int height = 0;

        // measureChildren ignores child margins; they are added to each size below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth() + childParams.leftMargin + childParams.rightMargin;

            // Padding is added to the test here, while onLayout folds it into requiredRight; both
            // compare the same total.
            if (width + cWidth + getPaddingLeft() + getPaddingRight() > widthSpecSize) { // 换行
                maxWidth = Math.max(width, maxWidth);
                height += maxHeight;
                maxHeight = child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin;
                width = cWidth;
            } else {
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight()
                        + childParams.topMargin + childParams.bottomMargin);
                width += cWidth;
            }

            // No row closes after the last child, so its pending row is added here. With no
            // children, the size is the padding alone.
            if (i == count - 1) { // 最后一个控件特殊处理
                height += maxHeight;
                maxWidth = Math.max(width, maxWidth);
            }
        }

        maxWidth = getPaddingLeft() + getPaddingRight() + maxWidth;
        height = getPaddingTop() + getPaddingBottom() + height;

        // An EXACTLY spec is used as given; otherwise the measured content plus padding is
        // reported.
        setMeasuredDimension((widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize
                : maxWidth), (heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize
                : height));
    }
}
