/*
 * Builds a full-screen overlay window from inflated layouts and fills it with rows of widgets,
 * sending each addition to a place chosen by its group name. Rows for the current group go
 * straight into userLayout. Groups created through addSubTab are nested tab pages, reached by
 * finding the parent SlidingTabLayout through tabParents and handing the work to its
 * TabPagerAdapter. groupTags keeps, for each group, the tag of its most recent row so addView can
 * find it; newRow does the same for the current group. The constructor's order matters:
 * setupLayout must create titleView before setCurrentGroup writes the title. addTab must run
 * before addSubTab names that tab as parent.
 */
package app.ui.controls;

import app.assist.impl.ColorRes;
import app.assist.impl.LayoutRes;
import app.assist.impl.ViewIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nx.baseui.SlidingTabLayout;
import com.nx.baseui.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 悬浮显示层
 */
public class GuideOverlay {
	/**
	 * Obtained in initWindowParams; show adds rootLayout to it and dismiss removes it.
	 */
	public WindowManager windowManager;
	public String nextAction = "";
	public WindowManager.LayoutParams windowParams;
	public LinearLayout displayLayout = null;
	public View.OnClickListener nextListener;
	public View.OnClickListener exitListener;
	public TextView titleView;
	public Handler handler = new RedrawHandler(this);
	/**
	 * Set true by show and false by dismiss; isShown reports it.
	 */
	public boolean shown = false;
	public LinearLayout rootLayout;
	public LinearLayout userLayout;
	/**
	 * 【分组id，清单id】
	 */
	public HashMap<String, String> groupTags = new HashMap<String, String>();
	/**
	 * Tags of groups created by addSubTab; addItem, addView and setGroupVisibility send these
	 * groups to a tab adapter.
	 */
	public Set<String> nestedTabNames = new HashSet<String>();
	public ArrayList<SlidingTabLayout> tabLayouts = new ArrayList<SlidingTabLayout>();
	public Set<String> tabNames = new HashSet<String>();
	/**
	 * Maps a sub-tab tag to its parent tab tag, which addTab also set as the SlidingTabLayout's
	 * view tag, so findViewWithTag on userLayout finds the parent.
	 */
	public HashMap<String,String> tabParents = new HashMap<String,String>();
	public WidgetFactory widgetFactory;
	/**
	 * Only current-group rows created with a non-empty rowTag; setGroupVisibility scans this list.
	 */
	public List<LinearLayout> taggedRows;
	/**
	 * Latest row made by addItem for the current group; addView appends to it, so a current-group
	 * addView needs an earlier addItem.
	 */
	public LinearLayout newRow;
	public String currentGroup = null;
	/**
	 * Static, so it is shared by every overlay: tags come out as "first_uqrow_0", then
	 * "first_uqrow_1", and are never reused within the process.
	 */
	public static int idCounter = 0;

	/**
	 * @param group
	 *            默认分组
	 */
	public GuideOverlay(Context context,String group, int overlayWidth,
			int overlayHeight) {
		this.context = context;
		widgetFactory = WidgetFactory.getInstance(context);
		taggedRows = new ArrayList<>();
		initWindowParams();
		setupLayout(overlayWidth, overlayHeight);
		setCurrentGroup(group);
		// Seeds the default group with a full-width row tagged "row_id"; the empty rowTag keeps it
		// out of taggedRows, and groupTags maps the group to "row_id".
		addItem(4096,"row_id",group,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,"");
	}

	public void setTitleBackground(int color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		// Radii come in x/y pairs per corner, in the order top-left, top-right, bottom-right,
		// bottom-left, so only the two top corners are rounded by 4dp.
		gd.setCornerRadii(new float[] { dpToPx(4), dpToPx(4), dpToPx(4),
				dpToPx(4), 0, 0, 0, 0 });
		titleView.setBackground(gd);
	}
	
	public View findView(String id){
		// Matches are looked for in the attached view tree first; then each tab adapter's own page
		// list is searched, which also covers pages not currently attached to a pager. The first
		// match wins.
		View result = userLayout.findViewWithTag(id);
		if(result==null){
			for (SlidingTabLayout tabLayout : tabLayouts) {
				TabPagerAdapter adapter = (TabPagerAdapter) tabLayout.getViewPager().getAdapter();
				result = adapter.findViewByTag(id);
				if(result!=null) break;
			}
		}
		return result;
	}
	

	public void setNextAction(String nextAction) {
		this.nextAction = nextAction;
	}

	@SuppressLint("WrongConstant")
	public final void initWindowParams() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		// Window type by API level: 26 and up use the application overlay type, 19 to 23 use the
		// toast type, and all other levels (below 19, and 24 to 25) fall back to the phone type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
			windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.gravity = Gravity.CENTER_VERTICAL;
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.alpha = 1;
		// The window spans the whole screen; rootLayout centers displayLayout inside it.
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	public void setTitleText(String title) {
		this.titleView.setText(title);
	}

	public boolean isShown() {
		return this.shown;
	}

	public String getNextAction() {
		return this.nextAction;
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setLayoutBackgroundColor(int color) {
		try {
			displayLayout.setBackgroundColor(color);
		} catch (Exception e) {
		}
	}

	public Context context;

	public String getCurrentGroup() {
		return currentGroup;
	}

	public void setNextListener(View.OnClickListener listener) {
		this.nextListener = listener;
	}

	public final void setCurrentGroup(String group) {
		this.currentGroup = group;
		setTitleText(group);
	}

	public final void setupLayout(int width, int height) {
		int widthPixels = this.context.getResources()
				.getDisplayMetrics().widthPixels;
		int heightPixels = this.context.getResources()
				.getDisplayMetrics().heightPixels;
		// Explicit widths are clamped: a width of at least the screen width becomes MATCH_PARENT,
		// while other negatives and values under 200dp become 200dp. At 480dpi, 200dp is 600px, so
		// 300 becomes 600, and 2000 on a 1080px screen becomes MATCH_PARENT.
		if (!((width == LinearLayout.LayoutParams.MATCH_PARENT) || (width == LinearLayout.LayoutParams.WRAP_CONTENT))) {
			if (width >= widthPixels)
				width = LinearLayout.LayoutParams.MATCH_PARENT;
			else if ((width < -2) || ((width >= 0) && (width < dpToPx(200)))) {
				width = dpToPx(200);
			}
		}
		if (!((height == LinearLayout.LayoutParams.MATCH_PARENT) || (height == LinearLayout.LayoutParams.WRAP_CONTENT))) {
			// Unlike width, a height reaching the screen height becomes WRAP_CONTENT.
			if (height >= heightPixels)
				height = LinearLayout.LayoutParams.WRAP_CONTENT;
			else if ((height < -2) || ((height >= 0) && (height < dpToPx(200)))) {
				height = dpToPx(200);
			}
		}
		Log.i("OverlayUi", "wh:" + width + ";" + height);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		this.rootLayout = ((LinearLayout) inflater.inflate(
				LayoutRes.layout_ui_show, null));
		LinearLayout subLayout = (LinearLayout) inflater.inflate(
				LayoutRes.layout_display, null);
		subLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		this.displayLayout = subLayout;
		this.rootLayout.setGravity(Gravity.CENTER);
		this.rootLayout.addView(subLayout);
		// Looked up on rootLayout after subLayout is added, so views inside layout_display are
		// reachable from it.
		this.titleView = ((TextView) this.rootLayout.findViewById(ViewIds.title));
		this.userLayout = ((LinearLayout) this.rootLayout
				.findViewById(ViewIds.layout_user));
		this.rootLayout.findViewById(ViewIds.exit).setOnClickListener(
				new SecondaryClickDelegate(this));
		this.rootLayout.findViewById(ViewIds.next).setOnClickListener(
				new PrimaryClickDelegate(this));
	}

	public static String nextRowTag() {
		// Post-increment: this returns the current counter value, then advances it.
		return "first_uqrow_" + idCounter++;
	}

	/**
	 * 显示
	 * 
	 * @param showControlPane
	 *            控制面板是否显示
	 */
	public void show(boolean showControlPane) {
		this.shown = true;
		LinearLayout controlBar = (LinearLayout) this.displayLayout
				.findViewById(ViewIds.control_bar);
		// GONE rather than INVISIBLE, so the hidden control bar takes no space.
		if (showControlPane)
			controlBar.setVisibility(View.VISIBLE);
		else
			controlBar.setVisibility(View.GONE);
		this.windowManager.addView(this.rootLayout, this.windowParams);
	}

	public void dismiss() {
		this.shown = false;
		this.windowManager.removeView(this.rootLayout);
	}

	public final int dpToPx(int dp) {
		DisplayMetrics displayMetrics = this.context.getResources()
				.getDisplayMetrics();
		// Scales by densityDpi/160 and truncates: 4dp at 440dpi gives 11px, and at 420dpi 10.5
		// truncates to 10px.
		return (int) (dp * (displayMetrics.densityDpi / 160.0F));
	}

	/**
	 * 设置分组的清单的行属性
	 * @param group 分组id
	 * @param rowTag 清单id
	 */
	public void setGroupVisibility(String group, String rowTag, int visibility) {
		// Any value other than the three View visibility constants falls back to VISIBLE.
		if ((visibility != View.GONE) && (visibility != View.VISIBLE)
				&& (visibility != View.INVISIBLE))
			visibility = View.VISIBLE;
		// The current group is checked before nested tabs, so a name in both is treated as the
		// current group. Groups that are neither are ignored.
		if (group.equals(this.getCurrentGroup())) {
			for (LinearLayout row : taggedRows) {
				String gid =(String) row.getTag(ViewIds.tagGroupId);
				if (!TextUtils.isEmpty(gid)&& gid.compareTo(rowTag)==0) {
					row.setVisibility(visibility);
				}
			}
		} else if (nestedTabNames.contains(group)) {
			// tabParents gives the parent tab tag, which finds its SlidingTabLayout; the adapter
			// then changes matching rows on all of its pages.
			TabPagerAdapter adapter = (TabPagerAdapter) ((SlidingTabLayout)userLayout.findViewWithTag(tabParents.get(group))).getViewPager().getAdapter();
			adapter.setRowVisibility(rowTag, visibility);
		}

	}

	public void addItem(int id, String tag, String group, int width,
			int height, String rowTag) {
		// For the current group, the new row becomes newRow and its tag replaces the group's entry
		// in groupTags, so later addView calls target it.
		if (group.equals(this.getCurrentGroup())) {
			newRow = widgetFactory.createRow(id, tag, width, height);
			if (!TextUtils.isEmpty(rowTag)) {
				newRow.setTag(ViewIds.tagGroupId, rowTag);
				taggedRows.add(newRow);
			}
			userLayout.addView(newRow);
			groupTags.put(group, tag);
		} else if (nestedTabNames.contains(group)) {
			TabPagerAdapter adapter = (TabPagerAdapter) ((SlidingTabLayout)userLayout.findViewWithTag(tabParents.get(group))).getViewPager().getAdapter();
			// The adapter adds the row to every page tagged with group, and groupTags is updated
			// so addView then targets this row instead of the sub-tab's initial row.
			adapter.addItemToRow(tag, group,width, height, rowTag);
			groupTags.put(group, tag);
		}
	}

	public void addView(View view, String group) {
		if (group.equals(this.currentGroup)) {
			// Appends to the most recent current-group row from addItem, whatever its rowTag.
			newRow.addView(view);
		} else if (nestedTabNames.contains(group)) {
			TabPagerAdapter adapter = (TabPagerAdapter) ((SlidingTabLayout)userLayout.findViewWithTag(tabParents.get(group))).getViewPager().getAdapter();
			// The target row is the group's last recorded tag: the initial row from addSubTab
			// until addItem replaces it.
			adapter.addViewToRow(view, group, groupTags.get(group));
		}
	}

	/**
	 * 添加一个tab
	 */
	public void addTab(String tag, int width, int height) {
		tabNames.add(tag);
		LayoutInflater tabInflater = LayoutInflater.from(this.context);
		LinearLayout slidingLayout = (LinearLayout) tabInflater.inflate(
				LayoutRes.ui_sliding_layout, null);
		
		SlidingTabLayout slidingTabView = (SlidingTabLayout) slidingLayout.findViewById(ViewIds.slidingTabLayout);
		// Tagging the strip lets addSubTab and the group methods find it later through
		// findViewWithTag(tag).
		slidingTabView.setTag(tag);
		slidingTabView.setDistributeEvenly(true);
		slidingTabView.setSelectedIndicatorColors(context.getResources().getColor(ColorRes.ui_show_blue));
		slidingTabView.setOnPageChangeListener(new TabFocusPageListener(this,slidingTabView));
		ViewPagerEx viewPager = (ViewPagerEx) slidingLayout.findViewById(ViewIds.viewPager);
		Log.i("OverlayUi", "h===>" + height);
		// WRAP_CONTENT sets the pager flag before its layout params are applied.
		if (height == LinearLayout.LayoutParams.WRAP_CONTENT) {
			viewPager.setIsNeedSetHeight(true);
		}
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		viewPager.addOnPageChangeListener(new ViewPagerPageListener(this,viewPager));
		// Each tab gets its own adapter with fresh, index-aligned empty page and title lists.
		TabPagerAdapter tabAdapter = new TabPagerAdapter(new ArrayList<>(), new ArrayList<>());
		
		viewPager.setAdapter(tabAdapter);	
		slidingTabView.setViewPager(viewPager);
		viewPager.updateLayoutHeight(0);
		userLayout.addView(slidingLayout);
		// Registered so findView can search this tab's pages.
		tabLayouts.add(slidingTabView);
	}

	public boolean addSubTab(int id, String tag, String parent,
			String title) {
		// An unknown parent changes nothing and returns false.
		if (!tabNames.contains(parent)) {
			return false;
		}
		// Each sub-tab gets a unique initial row tag, recorded in groupTags so addView works
		// before any addItem for this group.
		String rowTag = nextRowTag();
		nestedTabNames.add(tag);
		groupTags.put(tag, rowTag);
		tabParents.put(tag, parent);
		LinearLayout container = widgetFactory.createContainer(id,tag);
		container.setId(id);
		LinearLayout row = widgetFactory.createRow(0, rowTag, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(row);
		((SlidingTabLayout) userLayout.findViewWithTag(parent)).addTab(container, title);
		return true;
	}

	public void setExitListener(android.view.View.OnClickListener listener) {
		this.exitListener = listener;
	}
}
