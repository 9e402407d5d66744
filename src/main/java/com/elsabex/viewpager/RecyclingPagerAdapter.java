package com.elsabex.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 复用页面 View 的 PagerAdapter: 移出的页面 View 放回回收列表, 创建新页面时作为 convertView 传给
 * {@link #getView(int, View, ViewGroup)}, 用法同 ListView 的 Adapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ArrayList<View> scrapViews = new ArrayList<View>();

	/**
	 * 创建或复用页面 View.
	 * 
	 * @param convertView
	 *            可复用的旧 View, 没有时为 null
	 */
	public abstract View getView(int position, View convertView,
			ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = scrapViews.isEmpty() ? null : scrapViews
				.remove(scrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
