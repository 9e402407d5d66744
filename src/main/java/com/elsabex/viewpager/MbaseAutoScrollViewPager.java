/*
 * Stacks an auto-scrolling ViewPager above a thin strip holding a highlight bar that marks the
 * current page. Attaching an adapter with items turns on its loop, starts scrolling every 5000 ms
 * and jumps to a far page that maps to index 0; otherwise the whole view is hidden. The pager
 * height comes from the width times a height/width ratio, and is recomputed from a bitmap's own
 * aspect whenever the adapter reports a loaded image. On each page selection the real index is
 * stored as the pager's tag, the bar is resized and moved, and the outside listener is told. The
 * touch listener reads that tag to report a click.
 */
package com.elsabex.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;

import com.elsabex.util.DensityUtils;
import com.elsabex.util.ScreenUtils;
import com.elsabex.zongzi.R;

/**
 * ----------------------------------------------------------------------------
 * 封装AutoScrollViewPager. ================================================ 操作方法<br>
 * 1.对外提供的一些接口事件 :<br>
 * {@link #setOnMBaseOnPageChangeListener(OnMBaseOnPageChangeListener)
 * OnMBaseOnPageChangeListener : onMBasePageSelected(int position)}
 * 回调的 position 为 {@linkplain #adapter}.getPosition(position) <br>
 * 2.适配器需要实现的一些事件: <br>
 * 图片加载完成 {@linkplain #loadBackSuccess(String, View, Bitmap)
 * loadBackSuccess(String imageUrl, View view, Bitmap bitmap)}<br>
 * 
 *         <p>
 *         设置适配器. 什么适配器：看 {@linkplain MBaseAutoScrollViewViewPagerAdapter}
 *         <p>
 *         {@linkplain #setMBaseAdapter(MBaseAutoScrollViewViewPagerAdapter)}
 *         适配器为空或没有数据时整个View为GONE, 否则为VISIBLE. <br>
 *         
 *         <p>
 *         设置View是否自动滑动.<br>
 *         {@linkplain #mbaseScrollViewPager(int) scroll_start = -1, scroll_stop = -2;}
 * 
 *         ----------------------------------------------------------------------------------
 *         -<br>
 *         步骤：<br>
 *         1.入口实现上面一些事件方法.<br>
 *         2.适配器实现 setView(ImageView imageview, int position);<br>
 *         图片加载完成后调用 {@linkplain #loadBackSuccess(String, View, Bitmap) }
 *         <p>
 *         如果需要其他事件则需要重写该类父类View实现的一些事件. <br>
 *         例:自己对页面的监听, 对单个view的监听
 * 
 */
public class MbaseAutoScrollViewPager<T> extends LinearLayout implements
		MBaseAutoScrollViewViewPagerAdapter.ImageLoadCallBack {

	/**
	 * Read in onPageSelected to fold positions and to split the strip width by item count.
	 */
	private MBaseAutoScrollViewViewPagerAdapter<T> adapter;
	public static final int scroll_start = -1;
	public static final int scroll_stop = -2;
	/**
	 * ViewPager初始位置基数.
	 */
	public static final int VIEWPAGER_POSITION = 88888;
	/**
	 * ViewPager滑动间隔.
	 */
	private static final int VIEAPGER_INTERVAL = 5000;
	/**
	 * ViewPager滑动速度.
	 */
	private static final int VIEAPGER_SCROLL = 6;
	private Context context;
	private int diaplayWidth;
	private AutoScrollViewPager mViewPager;
	private LinearLayout nav_layout;

	private LayoutParams viewPagerParams;
	private LayoutParams navParams;
	private LayoutParams lineParams;

	/**
	 * In dp; DensityUtils converts it to pixels for both the strip and the bar height.
	 */
	private int nav_layout_height = 3;
	/** View滚动的高和宽的比例. */
	private int scale_h = 4, scale_w = 9;

	/**
	 * The highlight bar inside nav_layout; only its width and leftMargin change per page.
	 */
	private View line;
	/**
	 * Scratch content width, recomputed by each method that uses it.
	 */
	private int tw;

	public MbaseAutoScrollViewPager(Context context) {
		this(context, null);
	}

	public MbaseAutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must run before setAttrs, because set_scale_WH sets layout params on the ViewPager
		// created here.
		initView();

		setAttrs(context, attrs, 0);
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		diaplayWidth = ScreenUtils.getScreenWidth(context);
		mViewPager = new AutoScrollViewPager(context);
		nav_layout = new LinearLayout(context);
		line = new View(context);
		nav_layout.addView(line);
		line.setBackgroundColor(getResources().getColor(
				R.color.titleview_textcolor_sel));
		nav_layout.setBackgroundColor(getResources().getColor(R.color.white));

		viewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Example: screen width 1080 with ratio 4/9 gives 1080 * 4 / 9 = 480 px.
		viewPagerParams.height = diaplayWidth * scale_h / scale_w;

		navParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(context, nav_layout_height));

		// Width 0 keeps the bar invisible until the first page selection sizes it.
		lineParams = new LayoutParams(0,
				DensityUtils.dp2px(context, nav_layout_height));

		mViewPager.setLayoutParams(viewPagerParams);

		nav_layout.setLayoutParams(navParams);
		line.setLayoutParams(lineParams);
		this.addView(mViewPager);
		this.addView(nav_layout);

	}

	private void setAttrs(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MbaseAutoScrollViewPager, defStyle, 0);
		// The current ratio is the fallback.
		set_scale_WH(a.getInt(R.styleable.MbaseAutoScrollViewPager_scale_w, scale_w),
				a.getInt(R.styleable.MbaseAutoScrollViewPager_scale_h, scale_h));
		// The TypedArray is released once both values are read.
		a.recycle();
	}

	/** 设置View宽高的比例. */
	public void set_scale_WH(int scale_w, int scale_h) {
		this.scale_w = scale_w;
		this.scale_h = scale_h;
		setMbaseLayoutParams();
	}

	private void setMbaseLayoutParams() {
		// Before layout the measured width is 0, so at construction time this always falls back to
		// the screen width.
		tw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		if (tw <= 0) {
			tw = diaplayWidth;
		}
		viewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Integer division truncates; a scale_w of 0 is not guarded here.
		viewPagerParams.height = tw * scale_h / scale_w;
		mViewPager.setLayoutParams(viewPagerParams);

	}

	/**
	 * 设置VIewPager适配器.
	 * 
	 * @param mBaseAutoScrollViewViewPagerAdapter
	 *            适配器
	 */
	public void setMBaseAdapter(
			MBaseAutoScrollViewViewPagerAdapter mBaseAutoScrollViewViewPagerAdapter) {
		adapter = mBaseAutoScrollViewViewPagerAdapter;
		// A null adapter or one with no items takes the else branch and hides the view.
		if (adapter != null && adapter.getSize() > 0) {
			this.setVisibility(View.VISIBLE);
			adapter.setImageLoadCallBack(this);
			// Looping must be on before setAdapter, so the pager first sees Integer.MAX_VALUE
			// pages.
			adapter.setInfiniteLoop(true);
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(new MBaseOnPageChangeListener());
			// 开始轮播.

			mViewPager.setInterval(VIEAPGER_INTERVAL);
			mViewPager.setAutoScrollDurationFactor(VIEAPGER_SCROLL);
			// The next step picks a start page that is a multiple of the list size, so it maps to
			// index 0 while leaving room to swipe backwards. Example: 5 items, 88888 % 5 = 3,
			// start page 88885.
			mViewPager.startAutoScroll();
			// Set the current position to the middle value of the represented
			// items
			mViewPager.setCurrentItem(VIEWPAGER_POSITION
					- VIEWPAGER_POSITION
					% adapter.getAdapterList().size());
		} else {
			this.setVisibility(View.GONE);
			mViewPager.stopAutoScroll();
		}
	}

	/** 对外暴露的开始滑动和暂停滑动状态功能. */
	public void mbaseScrollViewPager(int scroll_state) {
		// Any value other than the two constants is ignored.
		if (scroll_state == scroll_start) {
			startAutoScroll();
		} else if (scroll_state == scroll_stop) {
			stopAutoScroll();
		}
	}

	/** 开始轮播. */
	public void startAutoScroll() {
		mViewPager.startAutoScroll();
	}

	/** 停止轮播. */
	public void stopAutoScroll() {
		mViewPager.stopAutoScroll();
	}

	/** 监听那张图显示. 并按图片比例设置ViewPager的高 */
	@Override
	public void loadBackSuccess(String imageUrl, View view,
			Bitmap bitmap) {
		// Same width rule as setMbaseLayoutParams: padding-adjusted measured width, or the screen
		// width before layout.
		tw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		if (tw <= 0) {
			tw = diaplayWidth;
		}
		if (bitmap == null) {
			viewPagerParams.width = tw;
			// Without a bitmap the configured ratio is used.
			viewPagerParams.height = tw * scale_h / scale_w;
			mViewPager.setLayoutParams(viewPagerParams);
		} else {
			viewPagerParams.width = tw;
			// Example: width 1080 and a 750x400 bitmap give 1080 * 400 / 750 = 576 px.
			viewPagerParams.height = tw * bitmap.getHeight() / bitmap.getWidth();
			mViewPager.setLayoutParams(viewPagerParams);
		}
	}

	/**
	 * 提供对外点击图片.
	 * 
	 * @param onMBaseAutoScrollViewPagerItemClickListener
	 */
	public void setOnMBaseAutoScrollViewPagerItemClickListener(
			OnMBaseAutoScrollViewPagerItemClickListener onMBaseAutoScrollViewPagerItemClickListener) {
		// Setting a new click listener replaces the previous touch listener on the pager.
		if (mViewPager != null) {
			mViewPager
					.setOnTouchListener(new ViewPagerOnTouchListener(
							onMBaseAutoScrollViewPagerItemClickListener));
		}
	}

	private OnMBaseOnPageChangeListener onMBaseOnPageChangeListener;

	/**
	 * Item的点击Listener
	 */
	public interface OnMBaseAutoScrollViewPagerItemClickListener {
		void onMBaseAutoScrollViewPagerItemClick(View view, int position);
	}

	public OnMBaseOnPageChangeListener getOnMBaseOnPageChangeListener() {
		return onMBaseOnPageChangeListener;
	}

	public void setOnMBaseOnPageChangeListener(
			OnMBaseOnPageChangeListener onMBaseOnPageChangeListener) {
		this.onMBaseOnPageChangeListener = onMBaseOnPageChangeListener;
	}

	/**
	 * 根据手指移动距离判断ViewPager的点击事件.
	 */
	class ViewPagerOnTouchListener implements OnTouchListener {

		OnMBaseAutoScrollViewPagerItemClickListener onMBaseAutoScrollViewPagerItemClickListener;

		/**
		 * Per-gesture state: last pointer position and the total distance moved on each axis.
		 */
		private float yLast, xLast, yDistance, xDistance;

		public ViewPagerOnTouchListener(
				OnMBaseAutoScrollViewPagerItemClickListener onMBaseAutoScrollViewPagerItemClickListener) {
			this.onMBaseAutoScrollViewPagerItemClickListener = onMBaseAutoScrollViewPagerItemClickListener;
			yLast = 0;
			xLast = 0;
			yDistance = 0;
			xDistance = 0;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each new press clears the distance from the previous gesture.
				yDistance = xDistance = 0f;
				xLast = event.getX();
				yLast = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				final float curX = event.getX();
				final float curY = event.getY();

				// Absolute steps are summed, so a back-and-forth wiggle counts its full path
				// rather than its net offset.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Coordinates are in pixels. The position comes from the pager's tag, which
				// onPageSelected sets to the folded list index.
				if (xDistance < 10f && yDistance < 10f) {
					// 手指移动的距离在10以内当点击.
					int position = (Integer) view.getTag();

					if (onMBaseAutoScrollViewPagerItemClickListener != null) {
						playSoundEffect(SoundEffectConstants.CLICK);
						onMBaseAutoScrollViewPagerItemClickListener
								.onMBaseAutoScrollViewPagerItemClick(view,
										position);
					}
				}
				// State is cleared after every release, whether or not a click was reported.
				yLast = 0;
				xLast = 0;
				yDistance = 0;
				xDistance = 0;
			}

			// 不消费事件, 让ViewPager继续处理滑动.
			return false;
		}
	}

	/**
	 * 滑动的监听类.
	 */
	class MBaseOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Scroll state and offsets are not used; only selection drives the bar.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stored as the folded index so the touch listener can report a list position.
			mViewPager.setTag(adapter.getPosition(position));
			tw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			if (tw <= 0) {
				tw = diaplayWidth;
			}
			// The width is split so the first vc segments get one extra pixel. Example: tw 1080, 7
			// items gives vc 2 and avg_w 154. Indices 0 and 1 are 155 px at margins 0 and 155;
			// index 3 is 154 px at 2*155 + 1*154 = 464. Together 310 + 5*154 = 1080.
			int vc = tw % adapter.getSize();
			int avg_w = tw / adapter.getSize();
			// 前 vc 段各多分 1 像素, 使指示条总宽度等于 tw
			if (adapter.getPosition(position) < vc) {
				lineParams.width = avg_w + 1;
				lineParams.leftMargin = adapter.getPosition(position)
						* (avg_w + 1);
			} else {
				lineParams.width = avg_w;
				lineParams.leftMargin = (avg_w + 1) * vc
						+ (adapter.getPosition(position) - vc) * avg_w;
			}
			line.setLayoutParams(lineParams);

			// The outside listener also receives the folded list index.
			if (onMBaseOnPageChangeListener != null) {
				onMBaseOnPageChangeListener.onMBasePageSelected(adapter
						.getPosition(position));
			}

		}

	}

	/**
	 * Set through setOnMBaseOnPageChangeListener and called from onPageSelected with the list
	 * index.
	 */
	public interface OnMBaseOnPageChangeListener {
		void onMBasePageSelected(int position);
	}

}
