/*
 * A bottom-tab style view that stacks an icon over a centred label and overlays a badge dot on the
 * icon's top-right corner. The child views are built in code first. The XML attributes for image,
 * text and text colour are then applied through the public setters. Missing attributes fall back
 * to a colour selector, no image, or no text.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.view.ReddotView;
import com.elsabex.zongzi.R;

public class PageSlideTabView extends RelativeLayout {

	private ImageView imageView;
	private TextView textView;
	private ReddotView dot;
	/**
	 * Default for missing resource attributes.
	 */
	private static final int UNDEFINED = -1;
	/**
	 * Given in dp and converted to pixels in initView for the padding on all four sides.
	 */
	private final int padding = 4;// dp
	private float tab_size = 12;

	/**
	 * 引入自定义布局
	 * 
	 * @param context
	 * @param attrs
	 */
	public PageSlideTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Must follow initView, because each setter does nothing while its child view is still
		// null.
		setAttrs(context, attrs, 0);
	}

	private void setAttrs(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PageSlideTabView, defStyle, 0);
		// A missing attribute yields UNDEFINED, which setTabTextColor turns into the default
		// selector.
		int textColor = typedArray.getResourceId(
				R.styleable.PageSlideTabView_textColor, UNDEFINED);
		int image = typedArray.getResourceId(R.styleable.PageSlideTabView_image,
				UNDEFINED);
		String text = typedArray.getString(R.styleable.PageSlideTabView_text);
		setTabImage(image);
		setTabText(text);
		setTabTextColor(textColor);
		typedArray.recycle();
	}

	/**
	 * 初始化各组件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		int myPad = DensityUtils.dp2px(context, padding);
		imageView = new ImageView(context);
		textView = new TextView(context);
		dot = new ReddotView(context);
		// The IDs must be set before the BELOW and ALIGN_* rules below refer to them.
		imageView.setId(R.id.PageSlideTabView_ImageView);
		textView.setId(R.id.PageSlideTabView_TextView);
		textView.getPaint().setTextSize(DensityUtils.sp2px(context, tab_size));
		textView.setGravity(Gravity.CENTER);
		// 颜色
		textView.setTextColor(context.getResources().getColorStateList(
				R.color.tabview_text_selector));

		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(imageView, rlp1);

		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlp2.addRule(RelativeLayout.BELOW, R.id.PageSlideTabView_ImageView);
		addView(textView, rlp2);

		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning the top and right edges with the icon puts the dot over the icon's top-right
		// corner.
		rlp3.addRule(RelativeLayout.ALIGN_TOP,
				R.id.PageSlideTabView_ImageView);
		rlp3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.PageSlideTabView_ImageView);
		addView(dot, rlp3);

		// 设置默认的padding
		this.setPadding(myPad, myPad, myPad, myPad);
	}

	/**
	 * 设置TabView的文字颜色 使用resId:color文件夹中自定义的颜色
	 * 
	 * @param textColor
	 */
	public void setTabTextColor(int textColor) {
		if (textView != null) {
			// The default is a colour state list, so the colour can change with the view's state.
			// A resource given explicitly is read with getColor as one colour for every state.
			if (textColor == UNDEFINED) {
				textView.setTextColor(getResources().getColorStateList(
						R.color.tabview_text_selector));
			} else {
				textView.setTextColor(getResources().getColor(textColor));
			}
		}
	}

	/**
	 * 设置TabView的文字
	 * 
	 * @param text
	 */
	public void setTabText(String text) {
		// Null or empty text is ignored, so this method cannot clear an existing label.
		if (textView != null && text != null && !text.equals("")) {
			textView.setText(text);
		}
	}

	/**
	 * 设置TabView的图像 使用resId: drawable-hdpi,drawable-xhdpi等默认文件夹中的图片
	 * 
	 * @param resId
	 */
	public void setTabImage(int resId) {
		// UNDEFINED leaves the icon unchanged, which covers a missing image attribute.
		if (imageView != null && resId != UNDEFINED) {
			imageView.setImageResource(resId);
		}
	}

	/**
	 * 用来设置右上角的显示数字
	 * 
	 * @param text
	 * @param visible
	 */
	public void setTabDot(String text, boolean visible) {
		if (dot != null) {
			dot.setDot(text, visible);
		}
	}

	/**
	 * 获取右上角的显示文字
	 */
	public String getTabDot() {
		// Returns an empty string when there is no dot view.
		return dot == null ? "" : dot.getDot();
	}

	public boolean isDotVisible() {

		return dot.isDotVisible();
	}
}
