/*
 * Backs an image pager whose pages are recycled ImageViews. A subclass fills each view through
 * setView with the real list index. When looping is on, getCount reports an effectively endless
 * page count and getPosition folds each page back onto the list. Images use display options with
 * one placeholder drawable for empty, failed and loading states, cached in memory and on disk. A
 * callback field lets the subclass report a loaded bitmap to its owner.
 */
package com.elsabex.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsabex.util.ListUtils;
import com.elsabex.zongzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Mbase viewPager 自动滑动(RecyclingPagerAdapter)封装adapter.
 * 
 *  1.继承 MBaseAutoScrollViewViewPagerAdapter 2.getView 中创建 holder 和 ImageView. 3.实现setView
 *         <p>
 *         {@link #getView(int, View, ViewGroup)}
 *         <p>
 *         注意： 实现业务逻辑时可以根据 {@linkplain #getAdapterList() getAdapterList()} 获取列表数据.
 *         根据传递过来的集合大小来填充视图.
 * @param <T>
 *            列表数据类型
 */
public abstract class MBaseAutoScrollViewViewPagerAdapter<T> extends
		RecyclingPagerAdapter {

	// context
	private Context context;
	// 数据列表
	private ArrayList<T> adapterList;
	/**
	 * Captured from ListUtils.getSize at construction; getCount and getPosition read this value,
	 * so replacing the list through setAdapterList does not change it unless setSize is also
	 * called.
	 */
	private int size;
	// 是否自动循环
	private boolean isInfiniteLoop;
	// 图片加载配置
	protected DisplayImageOptions options;

	// 初始化图片加载配置.
	private void initImageOptions() {
		// showImageForEmptyUri - 图片路径地址为空时
		// showImageOnFail - 显示不能加载的图片
		// showImageOnLoading - 在正在下载的时候显示图片
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.touming)
				.showImageOnFail(R.drawable.touming).showImageOnLoading(R.drawable.touming)
				.cacheInMemory(true).cacheOnDisk(true).build();

	}

	public ArrayList<T> getAdapterList() {
		return this.adapterList;
	}

	public void setAdapterList(ArrayList<T> adapterList) {
		this.adapterList = adapterList;
	}

	public MBaseAutoScrollViewViewPagerAdapter(Context context,
			ArrayList<T> adapterList) {
		this.context = context;
		this.adapterList = adapterList;
		this.size = ListUtils.getSize(adapterList);
		this.isInfiniteLoop = false;
		initImageOptions();
	}

	@Override
	public int getCount() {
		// With looping on, Integer.MAX_VALUE pages let the pager scroll almost without end, and
		// getPosition maps each page back into the list.
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	public int getPosition(int position) {
		// Example: size 5, page 88887 gives 88887 % 5 = 2. Looping needs size above zero;
		// MbaseAutoScrollViewPager turns it on only when getSize() is positive.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A new view is a bare ImageView with its holder stored as tag, so a recycled view can be
		// reused without another lookup and subclasses always get an ImageView.
		if (view == null) {
			holder = new ViewHolder();
			view = holder.imageView = new ImageView(context);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The subclass receives the folded list index, never the raw pager position.
		setView(holder.imageView, getPosition(position));
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	/** 是否自动循环 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/** 设置是否自动循环 */
	public MBaseAutoScrollViewViewPagerAdapter setInfiniteLoop(
			boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		// Returns this so the call can be chained.
		return this;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * 实现去填充 view 和设置数据.
	 */
	public abstract void setView(ImageView imageview, int position);

	/**
	 * MbaseAutoScrollViewPager sets itself here when an adapter with items is attached; a subclass
	 * calls loadBackSuccess after an image loads so the pager can resize.
	 */
	protected ImageLoadCallBack imageLoadCallBack;

	/** 获取图片加载回调. */
	public ImageLoadCallBack getImageLoadCallBack() {
		return imageLoadCallBack;
	}

	/** 设置图片加载回调. */
	public void setImageLoadCallBack(ImageLoadCallBack imageLoadCallBack) {
		this.imageLoadCallBack = imageLoadCallBack;
	}

	public interface ImageLoadCallBack {
		/*
		 * 图片加载完成后回调, bitmap 为加载得到的图片.
		 */
		void loadBackSuccess(String imageUrl, View view, Bitmap bitmap);
	}

}
