package app.assist.impl;

import com.jkdafh.R;

/**
 * Styleable arrays and attribute indexes, taken from the generated R.
 */
public final class StyleableIds {
   public static final int[] CircleIndicator = R.styleable.CircleIndicator;
   public static final int CircleIndicator_ci_animator = R.styleable.CircleIndicator_ci_animator;
   public static final int CircleIndicator_ci_animator_reverse = R.styleable.CircleIndicator_ci_animator_reverse;
   public static final int CircleIndicator_ci_drawable = R.styleable.CircleIndicator_ci_drawable;
   public static final int CircleIndicator_ci_drawable_unselected = R.styleable.CircleIndicator_ci_drawable_unselected;
   public static final int CircleIndicator_ci_gravity = R.styleable.CircleIndicator_ci_gravity;
   public static final int CircleIndicator_ci_height = R.styleable.CircleIndicator_ci_height;
   public static final int CircleIndicator_ci_margin = R.styleable.CircleIndicator_ci_margin;
   public static final int CircleIndicator_ci_orientation = R.styleable.CircleIndicator_ci_orientation;
   public static final int CircleIndicator_ci_width = R.styleable.CircleIndicator_ci_width;
   public static final int[] FlowLayout = R.styleable.FlowLayout;
   public static final int FlowLayout_android_gravity = R.styleable.FlowLayout_android_gravity;
   public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
   public static final int FlowLayout_Layout_android_layout_gravity = R.styleable.FlowLayout_Layout_android_layout_gravity;
}
