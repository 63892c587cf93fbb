/*
 * Backs a ViewPager with prebuilt LinearLayout pages kept in memory. instantiateItem attaches the
 * stored page and destroyItem detaches it, so pages and their child views survive being scrolled
 * away. Rows and views are routed to pages by comparing each page's own tag with a group name.
 * Rows given a non-empty rowTag are kept in taggedRows so setRowVisibility can reach them.
 */
package app.ui.controls;

import app.assist.impl.ViewIds;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends android.support.v4.view.PagerAdapter {
	public List<LinearLayout> pages;
	public List<String> titles;
	public List<LinearLayout> taggedRows = null;

	/**
	 * The first list holds pages and the second holds titles; both must stay index-aligned.
	 */
	public TabPagerAdapter(List<LinearLayout> pages, List<String> titles) {
		this.pages = pages;
		this.titles = titles;
		taggedRows = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	/**
	 * 得到每个界面
	 */
	public View getPageView(int position) {
		// Null only when there are no pages; a position out of range on a non-empty list still
		// throws.
		if (pages.size() > 0) {
			return pages.get(position);
		} else
			return null;
	}

	/**
	 * 添加一个界面
	 */
	public void addPage(LinearLayout view, String title) {
		pages.add(view);
		titles.add(title);
		// Tells the pager the count changed so the new page can be shown.
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position);
		container.addView(view);

		return view;
	}

	public void addViewToRow(View view, String group, String tag) {
		for (int i = 0; i < pages.size(); i++) {
			LinearLayout page = pages.get(i);
			// Every page tagged with group gets the view; the same View instance can have only one
			// parent.
			if (page.getTag().equals(group)) {
				LinearLayout target = (LinearLayout) page.findViewWithTag(tag);
				target.addView(view);
			}
		}

	}

	public void setRowVisibility(String rowTag, int visibility) {
		// taggedRows spans all pages, so rows with equal tags on different pages all change
		// together.
		for (LinearLayout row : taggedRows) {
			String gid =(String) row.getTag(ViewIds.tagGroupId);
			if (!TextUtils.isEmpty(gid)&& gid.compareTo(rowTag)==0) {
				row.setVisibility(visibility);
			}
		}
	}

	public void addItemToRow(String tag, String group, int width, int height,
			String rowTag) {
		LinearLayout newRow = null;
		for (int i = 0; i < pages.size(); i++) {
			LinearLayout page = pages.get(i);
			// A row is added to every page whose tag equals group, always with view id 1.
			if (page.getTag().equals(group)) {
				WidgetFactory factory = WidgetFactory.getInstance(
						page.getContext());
				newRow = factory.createRow(
						1,tag, width, height);
				if (!TextUtils.isEmpty(rowTag)) {
					newRow.setTag(ViewIds.tagGroupId, rowTag);
					taggedRows.add(newRow);
				}
				page.addView(newRow);
			}
		}
	}

	public View findViewByTag(String tag) {
		// Pages are searched in list order; the first hit is returned, or null if no page has the
		// tag.
		for (int i = 0; i < pages.size(); i++) {
			LinearLayout page = pages.get(i);
			View v = page.findViewWithTag(tag);
			if (v != null)
				return v;
		}
		return null;
	}

}
