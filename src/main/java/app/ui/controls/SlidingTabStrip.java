/*
 * Horizontal tab row that paints a colored indicator under the selected tab, then a full-width
 * border along its bottom edge. onPageScrolled stores a position and a scroll fraction. onDraw
 * uses them to slide the indicator from that tab toward the next one and to blend the two tabs'
 * colors. Colors come from a custom TabColorizer when one is set, otherwise from the default list.
 * setSelectedIndicatorColors replaces that list and drops the custom colorizer.
 */
package app.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.nx.baseui.SlidingTabLayout;

/**
 * Tab strip that draws the selection indicator and the bottom border.
 */
public class SlidingTabStrip extends LinearLayout {

    /**
     * Indicator height in pixels, 3dp scaled by display density; e.g. density 2.0 gives 6.
     */
    public final int indicatorThickness;
    /**
     * Shared by every indicator draw; its color is set just before each draw.
     */
    public final Paint indicatorPaint;
    public final Paint borderPaint;
    /**
     * Used whenever customTabColorizer is null.
     */
    public final DefaultTabColorizer defaultColorizer;
    public final int borderThickness;

    /**
     * When non-null, it takes precedence over defaultColorizer in onDraw.
     */
    public SlidingTabLayout.TabColorizer customTabColorizer;

    /**
     * onDraw reads getChildAt(selectedPosition) without a null check, so this must index an
     * existing child while there are any.
     */
    public int selectedPosition;
    /**
     * Values above 0 move the indicator toward the tab after selectedPosition.
     */
    public float positionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * The colorizer stays in effect until setSelectedIndicatorColors clears it; invalidate()
     * repaints with it.
     */
    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        customTabColorizer = tabColorizer;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();

        // Thick colored underline below the current selection
        final int childCount = getChildCount();
        SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
            ? customTabColorizer
            : defaultColorizer;
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The last tab has no neighbor to move toward, so there the indicator stays on the tab
            // itself.
            if (positionOffset > 0.f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(
                        selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the ratio, so nextColor takes over
                    // as the offset nears 1.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges; e.g. offset 0.25, left 0, next left 100 gives
                // 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
        // Thin underline along the entire bottom edge
        canvas.drawRect(0.f, height - borderThickness, getWidth(), height,
                borderPaint);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; clearing this flag makes the indicator and border
        // paint.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        // Resolves the theme's foreground color to tint the border.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;
        defaultColorizer = new DefaultTabColorizer(null);
        // Single default color, used for every tab until other colors are set.
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        borderThickness = (int)(0.f * density);
        borderPaint = new Paint();
        // The border keeps the foreground's RGB with alpha 0x26 out of 0xFF.
        borderPaint.setColor(withAlpha(themeForegroundColor, (byte)0x26));
        indicatorThickness = (int)(density * 3.0f);
        indicatorPaint = new Paint();
    }

    /**
     * Needs at least one color, because with none getIndicatorColor computes position % 0 and
     * throws ArithmeticException.
     */
    public void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * E.g. position 2 with offset 0.5 draws the indicator halfway between tabs 2 and 3.
     */
    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Keeps the RGB channels of color and replaces only its alpha.
     */
    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes each channel linearly, truncating toward zero. Color.rgb makes the result fully
     * opaque. E.g. red 200 and 100 with ratio 0.25 give 200*0.25 + 100*0.75 = 125.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1.f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Picks an indicator color from a list by tab position.
     */
    private static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer {
        public int[] indicatorColors;

        /**
         * The argument is never read; this delegates to the no-arg constructor.
         */
        public DefaultTabColorizer(EmptyStub stub) {
            this();
        }

        @Override
        public final int getIndicatorColor(int position) {
            // The modulo wraps positions past the end of the list; e.g. with three colors,
            // position 4 uses index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        public DefaultTabColorizer() {
        }

        public void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
