/*
 * Turns pages on a timer by posting a self-reposting Runnable to a main-thread Handler.
 * startAutoScroll and stopAutoScroll set isAutoScroll and post or remove that Runnable. Touch,
 * attach and detach events remove the pending run and, when auto-scroll is on and no finger is
 * down, post it again a full interval later. Timed page turns can be slowed because ViewPager's
 * private scroller is swapped, through reflection, for one that multiplies its duration by a
 * factor raised only around the timed setCurrentItem call.
 */
package com.elsabex.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager.
 * <p>
 * {@link #setInterval(long)} 轮播间隔, {@link #setAutoScrollDurationFactor(double)} 自动翻页动画的放慢倍数,
 * {@link #startAutoScroll()} / {@link #stopAutoScroll()} 开始和停止. 手指按住时暂停, 松开后继续.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 5000;
	private boolean isAutoScroll = false;
	private boolean touching = false;
	private DurationScroller scroller;
	private double autoScrollFactor = 1.0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Reposting itself keeps the loop going until removeCallbacks cancels it. The interval
			// is read on every run, so setInterval takes effect from the next turn.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	/**
	 * ViewPager 的动画时长由其私有的 mScroller 决定, 这里换成可调时长的 Scroller.
	 */
	private void setViewPagerScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			scroller = new DurationScroller(getContext());
			field.set(this, scroller);
		} catch (Exception e) {
			// If reflection fails, scroller is null and auto-scroll still runs, only without the
			// duration factor.
			scroller = null;
		}
	}

	/** 轮播间隔(毫秒). */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** 自动翻页时动画时长的倍数, 大于1即放慢. 手动滑动不受影响. */
	public void setAutoScrollDurationFactor(double factor) {
		this.autoScrollFactor = factor;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing the Runnable first keeps repeated calls from stacking two loops.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/** 翻到下一页, 到最后一页后回到第一页. */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// Wrapping from the last page jumps back to page 0 without animation.
			setCurrentItem(0, false);
			return;
		}
		// ViewPager starts its scroller inside setCurrentItem, so the slower factor applies only
		// to this page turn.
		if (scroller != null) {
			scroller.factor = autoScrollFactor;
		}
		setCurrentItem(next, true);
		if (scroller != null) {
			scroller.factor = 1.0;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// 按住时暂停轮播
			touching = true;
			handler.removeCallbacks(scrollTask);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (isAutoScroll) {
				handler.removeCallbacks(scrollTask);
				// Lifting the finger restarts a full interval rather than resuming the time that
				// was left.
				handler.postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll && !touching) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 不在窗口上时不轮播, 重新加入窗口后继续
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	/**
	 * 时长可按倍数放大的 Scroller.
	 */
	private static class DurationScroller extends Scroller {

		double factor = 1.0;

		DurationScroller(Context context) {
			// ViewPager 默认的插值器
			super(context, new android.view.animation.Interpolator() {
				@Override
				public float getInterpolation(float t) {
					t -= 1.0f;
					// After the shift, (t-1)^5+1 rises from 0 at t=0 to 1 at t=1, moving fast at
					// first and easing out at the end.
					return t * t * t * t * t + 1.0f;
				}
			});
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// For example, a 300 ms scroll with factor 2.0 runs for 600 ms; the cast truncates to
			// whole milliseconds.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
