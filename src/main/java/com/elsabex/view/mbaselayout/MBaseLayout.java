/*
 * Keeps a content view, a loading view and a reusable message view as children of one FrameLayout,
 * and switches their visibility so the requested one is shown and the others are hidden. Each
 * public show method runs its private worker directly on the main thread, or otherwise posts it to
 * this view so the change happens on the UI thread. The setters must be called first to inflate
 * and attach the children. A worker does nothing while its target view is still null. The message
 * view serves the empty, network-error, other-error and custom states, which differ only in image,
 * text, button text and tag.
 */
package com.elsabex.view.mbaselayout;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsabex.zongzi.R;

/**
 *
 * 处理数据加载状态以及状态变化切换加载状态，空视图，网络异常的显示等
 *
 */

public class MBaseLayout extends FrameLayout {


	/**
	 * Stored as the message view's tag by showCustom, so a click handler can tell which state is
	 * on screen.
	 */
	public static final String LAYOUT_TAG_EMPTYVIEW = "emptyview";
	public static final String LAYOUT_TAG_INTERNETEXCEPTIONVIEW = "internetexceptionview";
	public static final String LAYOUT_TAG_OTHEREXCEPTIONVIEW = "otherexceptionview";

	private LayoutInflater mInflater = null;

	/**
	 * Each of these stays null until its setter runs; all show methods check for null before using
	 * them.
	 */
	private View mLoadingView_progress = null;
	private View mCustomView = null;
	private View mContentView = null;

	public MBaseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public MBaseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
	}

	public MBaseLayout(Context context) {
		this(context, null);
	}

	/**
	 * True only when the calling thread's looper is the main one; other threads have no looper or
	 * a different one, so their calls are posted instead.
	 */
	private boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	*
	* 加载中视图
	*/
	public void show_mLoadingView_progress() {
		if (isMainThread()) {
			showProgress();
		} else {
			// Posting defers the switch to the UI thread, because views may only be changed from
			// the thread that owns them.
			post(new Runnable() {
				@Override
				public void run() {
					showProgress();
				}
			});
		}
	}

	/**
	*
	* 加载完成显示内容视图
	*/
	public void show_mContentView() {
		if (isMainThread()) {
			showContent();
		} else {
			post(new Runnable() {

				@Override
				public void run() {
					showContent();
				}
			});
		}
	}

	private void showProgress() {
		// The other views are hidden only when the loading view exists; without one, the call
		// leaves every view's visibility as it was.
		if (mLoadingView_progress != null) {
			mLoadingView_progress.setVisibility(View.VISIBLE);

			if (mCustomView != null) {
				mCustomView.setVisibility(View.GONE);
			}
			if (mContentView != null) {
				mContentView.setVisibility(View.GONE);
			}
		}
	}

	private void showContent() {
		// Content is made visible before the other two are hidden, and only when a content view
		// has been set.
		if (mContentView != null) {
			mContentView.setVisibility(View.VISIBLE);

			if (mLoadingView_progress != null) {
				mLoadingView_progress.setVisibility(View.GONE);
			}
			if (mCustomView != null) {
				mCustomView.setVisibility(View.GONE);
			}
		}
	}


	/**
	*
	* 显示空数据视图
	*/
	public void show_mEmptyView() {
		if (isMainThread()) {
			// The empty state shows the shared button text; show_mEmptyViewNoBtn passes null
			// instead, which makes showCustom hide the button.
			showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
				}
			});
		}
	}

	public void show_mEmptyViewNoBtn() {
		if (isMainThread()) {
			showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), null, LAYOUT_TAG_EMPTYVIEW);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), null, LAYOUT_TAG_EMPTYVIEW);
				}
			});
		}
	}

	/**
	*
	* 显示网络异常视图
	*/
	public void show_InternetExceptionView() {
		if (isMainThread()) {
			showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
				}
			});
		}
	}

	public void show_InternetExceptionViewNoBtn() {
		if (isMainThread()) {
			showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), null, LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), null, LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
				}
			});
		}
	}

	/**
	*
	* 显示其他异常视图
	*/
	public void show_OtherExceptionView(final String msg, final String btnText) {
		if (isMainThread()) {
			showCustom(R.drawable.mbaselayout_other_exception, msg, btnText, LAYOUT_TAG_OTHEREXCEPTIONVIEW);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showCustom(R.drawable.mbaselayout_other_exception, msg, btnText, LAYOUT_TAG_OTHEREXCEPTIONVIEW);
				}
			});
		}
	}

	public void show_OtherExceptionView(final String msg) {
		// A null button text makes showCustom hide the button, so this variant shows only the
		// message.
		show_OtherExceptionView(msg, null);
	}


	/**
	*
	* 自定义提示视图
	*/
	public void show_CustomView(final int imageResId, final String msg, final String btnText, final String tagText) {
		if (isMainThread()) {
			showCustom(imageResId, msg, btnText, tagText);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showCustom(imageResId, msg, btnText, tagText);
				}
			});
		}
	}

	/**
	 * The image, text and button are looked up by fixed ids on every call, so any layout given to
	 * setmCustomView must contain them. A null or empty msg hides the text view, and a null or
	 * empty btnText hides the button. The tag is set before the view is shown, so the state is
	 * already recorded when it appears.
	 */
	private void showCustom(final int imageResId, final String msg, final String btnText, final String tagText) {
		if (mCustomView != null) {
			ImageView imageview = (ImageView) mCustomView.findViewById(R.id.mbaselayout_custom_img);
			TextView textView = (TextView) mCustomView.findViewById(R.id.mbaselayout_custom_msg);
			Button button = (Button) mCustomView.findViewById(R.id.mbaselayout_custom_btn);

			// A missing image view or an unknown resource id throws here; the exception is printed
			// so the state switch still finishes.
			try {
				imageview.setImageResource(imageResId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != textView) {
				if (null != msg && !msg.equals("")) {
					textView.setVisibility(View.VISIBLE);
					textView.setText(msg);
				} else {
					textView.setVisibility(View.GONE);
				}
			} else {
				Log.e(getClass().getName(), "没有找到id=mbaselayout_custom_msg");
			}

			if (null != button) {
				if (null != btnText && !btnText.equals("")) {
					button.setVisibility(View.VISIBLE);
					button.setText(btnText);
				} else {
					button.setVisibility(View.GONE);
				}
			} else {
				Log.e(getClass().getName(), "没有找到id=mbaselayout_custom_btn");
			}

			mCustomView.setTag(tagText);
			mCustomView.setVisibility(View.VISIBLE);

			if (mLoadingView_progress != null) {
				mLoadingView_progress.setVisibility(View.GONE);
			}

			if (mContentView != null) {
				mContentView.setVisibility(View.GONE);
			}
		}
	}


	/**
	*
	* 设置加载中视图，范例：mbaselayout_load_progress.xml
	*/
	public void setmLoadingView_progress(int layoutId) {
		// The view is inflated with this layout as parent only to get fitting layout params
		// (attachToRoot is false), then added explicitly and kept hidden until showProgress.
		mLoadingView_progress = mInflater.inflate(layoutId, this, false);
		addView(mLoadingView_progress);

		mLoadingView_progress.setVisibility(View.GONE);
	}

	/**
	*
	* 设置内容视图
	*/
	public void setmContentView(View view) {
		// The content view is added without any visibility change, so it stays visible until
		// another state is shown.
		mContentView = view;
		addView(mContentView);
	}

	public View getmCustomView() {
		return mCustomView;
	}

	/**
	*
	* 设置自定义视图，范例：mbaselayout_load_custom.xml
	*/
	public void setmCustomView(int layoutId) {
		// Added after the other children, so in this FrameLayout it is drawn above them when
		// visible.
		mCustomView = mInflater.inflate(layoutId, this, false);
		addView(mCustomView);

		mCustomView.setVisibility(View.GONE);
	}


	/**
	 * The loading view is wrap-content and placed at the given gravity, while the message view
	 * fills the layout and places its own children at that gravity. This requires the message
	 * layout's root to be a LinearLayout.
	 */
	public void setMBaseLayoutParams(int gravity) {
		LayoutParams paramsMM = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity);
		paramsMM.gravity = gravity;

		LayoutParams paramsWW = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		paramsWW.gravity = gravity;

		if (mLoadingView_progress != null) {
			mLoadingView_progress.setLayoutParams(paramsWW);
		}
		if (mCustomView != null) {
			mCustomView.setLayoutParams(paramsMM);
			((LinearLayout)mCustomView).setGravity(gravity);
		}
	}


}
