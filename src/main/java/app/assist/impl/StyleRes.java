package app.assist.impl;

import com.jkdafh.R;

/**
 * Style resource ids, taken from the generated R.
 */
public final class StyleRes {
   public static final int AppTheme = R.style.AppTheme;
   public static final int tip_dialog_custom = R.style.tip_dialog_custom;
}
