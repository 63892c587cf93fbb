/*
 * Draws one small View per ViewPager page inside a LinearLayout, giving the current page the
 * selected drawable and every other page the unselected one. Construction runs init, which reads
 * XML attributes first and then fills each value still at its -1 or 0 sentinel with defaults
 * before loading four animators from the chosen resource. setViewPager must run before
 * createIndicators or setOnPageChangeListener can work, since both dereference viewPager. It
 * rebuilds the dots, registers the shared page listener once and replays the current page to it.
 */
package com.nx.baseui;

import app.assist.impl.AnimatorIds;
import app.assist.impl.ResourceIds;
import app.assist.impl.StyleableIds;
import app.ui.controls.CircleIndicatorObserver;
import app.ui.controls.IndicatorPageListener;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 圆点指示器封装
 */
public class CircleIndicator extends LinearLayout {

    //定义一个动画对象
    public Animator animatorIn;
    /**
     * animatorIn and reverseAnimator keep the duration from the animator resource.
     * selectedAnimator and unselectedAnimator are separate copies forced to zero duration in
     * initDefaults, so dots built by createIndicators jump straight to their end state.
     */
    public Animator reverseAnimator;
    public Animator selectedAnimator;
    public Animator unselectedAnimator;
    //关联的ViewPager
    public ViewPager viewPager;

    /**
     * Starts at AnimatorIds.no_animator. When attributes are given it becomes the ci_animator
     * value or scale_with_alpha, and initDefaults turns a 0 into scale_with_alpha. A
     * reverseAnimatorId of 0 means the reverse animation is made by running animatorId backwards.
     */
    public int animatorId = AnimatorIds.no_animator;
    public int reverseAnimatorId = 0;

    //选中状态选用的drawable
    public int selectedDrawableId = ResourceIds.ci_blue_point;
    //未选中状态选用的drawable
    public int unselectedDrawableId = ResourceIds.ci_gray_point;

    //指示器的高度
    public int indicatorHeight = -1;
    //指示器的宽度
    public int indicatorWidth = -1;
    //指示器的外边距
    public int indicatorMargin = -1;

    /**
     * Built once per view around this indicator and handed out unchanged by getDataSetObserver.
     */
    public DataSetObserver dataSetObserver = new CircleIndicatorObserver(this);

    //Viewpager的滚动监听
    public final ViewPager.OnPageChangeListener pageChangeListener = new IndicatorPageListener(this);

    /**
     * -1 marks that no page has been recorded yet; setViewPager restores it before each rebuild.
     */
    public int lastPosition = -1;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, nothing is read. Every field then
     * keeps its declared value, and orientation and gravity stay at LinearLayout's own defaults.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            //获取属性数组
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CircleIndicator);

            //赋值宽高边距
            indicatorWidth = typedArray.getDimensionPixelSize(StyleableIds.CircleIndicator_ci_width, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(StyleableIds.CircleIndicator_ci_height, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(StyleableIds.CircleIndicator_ci_margin, -1);

            // When attributes are present but ci_animator is absent, scale_with_alpha replaces the
            // initial no_animator value here, not in initDefaults.
            animatorId = typedArray.getResourceId(StyleableIds.CircleIndicator_ci_animator, AnimatorIds.scale_with_alpha);
            reverseAnimatorId = typedArray.getResourceId(StyleableIds.CircleIndicator_ci_animator_reverse, 0);

            selectedDrawableId = typedArray.getResourceId(StyleableIds.CircleIndicator_ci_drawable, ResourceIds.white_radius);
            // Falls back to the value selectedDrawableId just received, so one drawable serves
            // both states unless ci_drawable_unselected is given.
            unselectedDrawableId = typedArray.getResourceId(StyleableIds.CircleIndicator_ci_drawable_unselected, selectedDrawableId);

            //获取指示器的方向
            int orientation = typedArray.getInt(StyleableIds.CircleIndicator_ci_orientation, -1);
            // Only an explicit VERTICAL is kept; the -1 returned for a missing attribute and any
            // other number become HORIZONTAL.
            orientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
            setOrientation(orientation);

            //获取指示器的对齐方式
            int gravity = typedArray.getInt(StyleableIds.CircleIndicator_ci_gravity, -1);
            // A negative value, including the -1 returned when ci_gravity is absent, falls back to
            // CENTER.
            gravity = gravity < 0 ? Gravity.CENTER : gravity;
            setGravity(gravity);

            typedArray.recycle();
        }
    }


    /**
     * 初始化
     */
    public final void init(Context context, AttributeSet attrs) {
        // Attributes must be read before defaults are applied. initDefaults only replaces values
        // still at their -1 or 0 sentinels, so with the calls swapped the XML reads would
        // overwrite the defaults with -1 again.
        initAttributes(context, attrs);
        initDefaults(context);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Throws instead of holding the listener for later, so setViewPager has to run first.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

        // Removing before adding keeps a single registration if the same listener is passed twice.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 绑定ViewPager：创建指示器，注册页面监听，并以当前页初始化。
     *
     * @param pager the ViewPager you're setting up
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;

        // A null pager, or one without an adapter, is stored but draws nothing; calling again once
        // the adapter is set builds the dots.
        if (viewPager != null && viewPager.getAdapter() != null) {
            this.lastPosition = -1;
            createIndicators();

            // Remove-then-add keeps the shared listener registered once, however often
            // setViewPager runs on the same pager.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);

            // Runs the listener for the page already showing, without waiting for the first page
            // change.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public final Animator loadAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorId);
    }

    public final Animator loadReverseAnimator(Context context) {
        if (reverseAnimatorId != 0) {
            return AnimatorInflater.loadAnimator(context, reverseAnimatorId);
        } else {
            // Without a dedicated reverse resource, the main animator is inflated again and played
            // backwards through ReverseInterpolator.
            Animator animator = AnimatorInflater.loadAnimator(context, animatorId);
            animator.setInterpolator(new ReverseInterpolator());
            return animator;
        }
    }

    /**
     * 设置默认的参数
     */
    public final void initDefaults(Context context) {
        // -1 means unset. dpToPx(8) gives 16px at density 2.
        indicatorWidth = indicatorWidth < 0 ? dpToPx(8) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? dpToPx(8) : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? dpToPx(8) : indicatorMargin;

        // A 0 id is replaced before any animator is loaded below.
        animatorId = animatorId == 0 ? AnimatorIds.scale_with_alpha : animatorId;

        // Each call inflates a separate Animator, so zeroing the duration of the copies leaves
        // animatorIn and reverseAnimator at full length.
        animatorIn = loadAnimator(context);
        selectedAnimator = loadAnimator(context);
        selectedAnimator.setDuration(0);

        reverseAnimator = loadReverseAnimator(context);
        unselectedAnimator = loadReverseAnimator(context);
        unselectedAnimator.setDuration(0);

        // Same fallback chain as in initAttributes, applied here for the case where no attributes
        // were read or a 0 id came from XML.
        selectedDrawableId = (selectedDrawableId == 0) ? ResourceIds.white_radius : selectedDrawableId;
        unselectedDrawableId = (unselectedDrawableId == 0) ? selectedDrawableId : unselectedDrawableId;
    }

    /**
     * Needs viewPager and its adapter to be non-null; setViewPager checks both before calling.
     * Existing dots are cleared first, so a count of 0 leaves none. For 3 pages with current item
     * 1, the dots get the unselected, selected and unselected drawables.
     */
    public void createIndicators() {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();

        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(orientation, selectedDrawableId, selectedAnimator);
            } else {
                addIndicator(orientation, unselectedDrawableId, unselectedAnimator);
            }
        }
    }

    /**
     * The same selected or unselected Animator is shared by every dot. A still-running one is
     * ended, pushing its old target to its final values, before it is retargeted to the new dot.
     */
    public final void addIndicator(int orientation, int backgroundDrawableId, Animator animator) {

        if (animator.isRunning()) {
            // 动画结束
            animator.end();
            // 动画取消
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        // addView wraps the size in LinearLayout params, which is why the cast below holds.
        addView(indicator, indicatorWidth, indicatorHeight);

        LayoutParams params = (LayoutParams) indicator.getLayoutParams();

        // Margins go on both sides along the orientation, so neighbouring dots sit two margins
        // apart: 16dp with the default 8dp.
        if (orientation == HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }

        indicator.setLayoutParams(params);

        animator.setTarget(indicator);
        animator.start();
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 8dp at density 1.5 gives 12.0 + 0.5 = 12.5, which is cast
        // to 12.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1, 0.25 to 0.75 and 1 to 0, so the animation runs from its end values back
            // to its start.
            return Math.abs(1.0f - value);
        }
    }
}
