package com.elsabex.pageslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab 栏: 每页一个 Tab (来自适配器的 getViewForTab), 等宽横排, 当前页的 Tab 处于 selected 状态.
 * 由 {@link MBaseIndicatorViewContainer} 与 ViewPager 联动.
 */
public class MBaseIndicatorView extends LinearLayout {

	private OnTabClickListener onTabClickListener;

	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	public MBaseIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	/**
	 * 按适配器重建全部 Tab.
	 */
	void setTabs(MBaseIndicatorViewContainer.IndicatorFragmentPagerAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = adapter.getViewForTab(i, null, this);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTabClickListener != null) {
						onTabClickListener.onTabClick(position);
					}
				}
			});
			// 宽度 0 + 权重 1: 各 Tab 等宽
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * 选中第 position 个 Tab, 其余取消选中.
	 */
	public void setCurrentItem(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
