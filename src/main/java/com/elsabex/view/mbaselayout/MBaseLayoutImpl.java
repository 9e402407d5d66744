/*
 * Defines the state-switching calls a screen uses to show loading, content, empty, network-error,
 * other-error or custom views. It also declares setFullOnClick and a callback for clicks on the
 * shown message view, which MBaseLayoutContainer implements.
 */
package com.elsabex.view.mbaselayout;

import android.view.View;

/**
 *
 * 控制视图切换视图的显示
 */
public interface MBaseLayoutImpl {

	public void show_loadingView_progress();
	public void show_contentView();
	public void show_emptyView();
	public void show_internetExceptionView();
	public void show_otherExceptionView(String msg);
	public void show_otherExceptionView(String msg, String btnText);
	public void show_customView(int imageResId, String msg, String btnText, String tagText);
	public void setMBaseLayoutParams(int gravity);
	public void setFullOnClick(boolean full);

	public OnMBaseLayoutClick getOnMBaseLayoutClick();
	public void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick);

	/**
	 *
	 * 展示的视图点击事件
	 */
	public interface OnMBaseLayoutClick {
		/**
		 * clickedView is the button or the whole message view that was pressed; container is the
		 * message view, whose tag names the current state.
		 */
		public void mbaseLayoutClick(View clickedView, View container, MBaseLayoutImpl mbaseLayoutImpl);
	}

}
