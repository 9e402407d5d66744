package com.elsabex.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面各 Tab 页使用的 ViewPager (点击 Tab 或左右滑动切换).
 */
public class SViewPager extends ViewPager {

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
