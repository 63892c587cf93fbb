package app.assist.impl;

import com.jkdafh.R;

/**
 * Colour resource ids, taken from the generated R.
 */
public final class ColorRes {
   public static final int colorLitteBlack = R.color.colorLitteBlack;
   public static final int ui_show_blue = R.color.ui_show_blue;
}
