/*
 * Keeps a tab strip and a ViewPager in step. The constructor wires tab clicks to pager moves and
 * page selections to tab highlighting. setAdapter then fills both from one
 * IndicatorFragmentPagerAdapter. The nested adapter wraps a FragmentPagerAdapter whose getItem and
 * getCount delegate to the subclass, so the pages and the tabs come from the same count.
 */
package com.elsabex.pageslide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把 Tab 栏 {@link MBaseIndicatorView} 与 ViewPager 联动: 点击 Tab 切换页面, 页面切换时选中对应 Tab.
 * <p>
 * 用法: new MBaseIndicatorViewContainer(indicator, viewPager).setAdapter(adapter),
 * adapter 继承 {@link IndicatorFragmentPagerAdapter}.
 */
public class MBaseIndicatorViewContainer {

	private MBaseIndicatorView indicatorView;
	private ViewPager viewPager;

	public MBaseIndicatorViewContainer(MBaseIndicatorView indicatorView,
			final ViewPager viewPager) {
		this.indicatorView = indicatorView;
		this.viewPager = viewPager;
		indicatorView
				.setOnTabClickListener(new MBaseIndicatorView.OnTabClickListener() {
					@Override
					public void onTabClick(int position) {
						// false turns off the scroll animation, so a tab click jumps straight to
						// its page.
						viewPager.setCurrentItem(position, false);
					}
				});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Refers to the outer field, which the constructor has already set by the time any
				// page is selected.
				MBaseIndicatorViewContainer.this.indicatorView.setCurrentItem(position);
			}
		});
	}

	/**
	 * ViewPager 得到由 getFragmentForPage/getCount 组成的 FragmentPagerAdapter, Tab 栏得到各页的 Tab.
	 */
	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		// The tabs are built after the pager adapter is set. The tab for the pager's current item
		// is then selected directly, so the strip shows a selection before any page change
		// happens.
		viewPager.setAdapter(adapter.getPagerAdapter());
		indicatorView.setTabs(adapter);
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	/**
	 * 页面(Fragment)与 Tab 的适配器.
	 */
	public static abstract class IndicatorFragmentPagerAdapter {

		private FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			// FragmentPagerAdapter keeps created fragments in the fragment manager, so
			// getFragmentForPage is called for a position only when no fragment for it exists yet.
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public FragmentPagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		public abstract int getCount();

		public abstract Fragment getFragmentForPage(int position);

		public abstract View getViewForTab(int position, View convertView,
				ViewGroup container);
	}
}
