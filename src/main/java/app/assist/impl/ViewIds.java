package app.assist.impl;

import com.jkdafh.R;

/**
 * View ids (and the ids used as View tag keys), taken from the generated R.
 */
public final class ViewIds {
   public static final int close = R.id.close;
   public static final int contain = R.id.contain;
   public static final int control_bar = R.id.control_bar;
   public static final int exit = R.id.exit;
   public static final int layout_user = R.id.layout_user;
   public static final int log_list = R.id.log_list;
   public static final int next = R.id.next;
   public static final int slidingTabLayout = R.id.slidingTabLayout;
   public static final int tagChange = R.id.tagChange;
   public static final int tagClick = R.id.tagClick;
   public static final int tagGroupId = R.id.tagGroupId;
   public static final int tagJsCallLua = R.id.tagJsCallLua;
   public static final int tagSpinner = R.id.tagSpinner;
   public static final int title = R.id.title;
   public static final int toolbar = R.id.toolbar;
   public static final int tvText = R.id.tvText;
   public static final int viewPager = R.id.viewPager;
}
