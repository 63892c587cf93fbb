package app.ui.controls;

import app.assist.impl.ViewIds;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends android.support.v4.view.PagerAdapter {
	public List<LinearLayout> rows;
	public List<String> titles;
	public List<LinearLayout> taggedRows = null;

	/**
	 * The first list holds pages and the second holds titles, whatever the parameter names say;
	 * both must stay index-aligned.
	 */
	public TabPagerAdapter(List<LinearLayout> titles, List<String> rowsHeight) {
		this.rows = titles;
		this.titles = rowsHeight;
		taggedRows = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 得到每个界面
	 */
	public View getPageView(int position) {
		// An empty list gives null; a position outside a non-empty list throws.
		if (rows.size() > 0) {
			return rows.get(position);
		} else
			return null;
	}

	/**
	 * 添加一个界面
	 */
	public void addPage(LinearLayout view, String title) {
		rows.add(view);
		titles.add(title);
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
		container.removeView(rows.get(position));
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The stored page itself is attached, not a copy, so destroyItem must detach it before it
		// is attached again.
		View view = rows.get(position);
		container.addView(view);

		findViewByTag("btnnId1");

		return view;
	}

	public void addViewToRow(View view, String group, String tag) {
		for (int i = 0; i < rows.size(); i++) {
			LinearLayout temp = rows.get(i);
			// Every page needs a non-null tag, and each page tagged with group must hold a view
			// tagged tag, or this throws.
			if (temp.getTag().equals(group)) {
				LinearLayout target = (LinearLayout) temp.findViewWithTag(tag);
				target.addView(view);
			}
		}

	}

	public void setRowVisibility(String rowTag, int visibility) {
		for (LinearLayout row : taggedRows) {
			String gid =(String) row.getTag(ViewIds.tagGroupId);
			if (!TextUtils.isEmpty(gid)&& gid.compareTo(rowTag)==0) {
				row.setVisibility(visibility);
			}
		}
	}

	public void addItemToRow(String type, String tab, int width, int height,
			String rowTag) {
		LinearLayout newRow = null;
		for (int i = 0; i < rows.size(); i++) {
			LinearLayout temp = rows.get(i);
			// A row is added to every page whose tag equals tab, always with property 1.
			if (temp.getTag().equals(tab)) {
				WidgetFactory inner = WidgetFactory.getInstance(
						temp.getContext());
				newRow = inner.createRow(
						1,type, width, height);
				if (!TextUtils.isEmpty(rowTag)) {
					newRow.setTag(ViewIds.tagGroupId, rowTag);
					// taggedRows spans all pages, so setRowVisibility changes matching rows on
					// every page.
					taggedRows.add(newRow);
				}
				temp.addView(newRow);
			}
		}
	}

	public View findViewByTag(String tag) {
		for (int i = 0; i < rows.size(); i++) {
			LinearLayout temp = rows.get(i);
			View v = temp.findViewWithTag(tag);
			// The first match in page order wins.
			if (v != null)
				return v;
		}
		return null;
	}

}
