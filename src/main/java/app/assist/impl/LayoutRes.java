package app.assist.impl;

import com.jkdafh.R;

/**
 * Layout resource ids, taken from the generated R.
 */
public final class LayoutRes {
   public static final int floating_log = R.layout.floating_log;
   public static final int layout_display = R.layout.layout_display;
   public static final int layout_ui_show = R.layout.layout_ui_show;
   public static final int log_item = R.layout.log_item;
   public static final int toast = R.layout.toast;
   public static final int ui_radio_button = R.layout.ui_radio_button;
   public static final int ui_sliding_layout = R.layout.ui_sliding_layout;
   public static final int ui_spinner_dropdown_item = R.layout.ui_spinner_dropdown_item;
   public static final int window = R.layout.window;
}
