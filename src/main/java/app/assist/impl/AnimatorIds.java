package app.assist.impl;

import com.jkdafh.R;

/**
 * Animator resource ids, taken from the generated R.
 */
public final class AnimatorIds {
   public static final int no_animator = R.animator.no_animator;
   public static final int scale_with_alpha = R.animator.scale_with_alpha;
}
