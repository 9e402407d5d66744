/*
 * A tab title: a centred, padded text label with a badge dot placed over the label's top-right
 * corner. The text colour comes from an XML attribute, or from a default colour resource when the
 * attribute is absent.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.view.ReddotView;
import com.elsabex.zongzi.R;

public class PageSlideTitleView extends RelativeLayout {
	private TextView textView;
	private ReddotView dot;
	private static final int UNDEFINED = -1;
	private final int padding = 8;// dp
	private float title_size = 16;
	public PageSlideTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Must follow initView, because set_textColor uses textView without a null check.
		setAttrs(context, attrs);
	}

	private void setAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PageSlideTitleView, 0, 0);
		// UNDEFINED selects the default title colour.
		int textcolor = typedArray.getResourceId(R.styleable.PageSlideTitleView_textColor, UNDEFINED);
		set_textColor(context, textcolor);
		typedArray.recycle();
	}

	public void set_textColor(Context context,int textcolorRes) {
		// A single colour is applied in both cases. The fallback is a fixed colour resource rather
		// than a state list.
		if (textcolorRes == UNDEFINED) {
			textView.setTextColor(context.getResources().getColor(R.color.titleview_textcolor_nor));
		} else 
		{
			textView.setTextColor(context.getResources().getColor(textcolorRes));
		}
	}

	
	private void initView(Context context) {
		textView = new TextView(context);
		dot = new ReddotView(context);
		textView.setId(R.id.PageSlideTitleView_TextView);
		int myPad = DensityUtils.dp2px(context, padding);
		// The padding sits on the label itself, so the dot aligns to the padded bounds rather than
		// to the glyphs.
		textView.setPadding(myPad, myPad, myPad, myPad);
		textView.setGravity(Gravity.CENTER);
		textView.getPaint().setTextSize(DensityUtils.sp2px(context, title_size));
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(textView, rlp1);

		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.ALIGN_RIGHT,
				R.id.PageSlideTitleView_TextView);
		rlp2.addRule(RelativeLayout.ALIGN_TOP,
				R.id.PageSlideTitleView_TextView);
		// Pushes the dot down by half the pixel padding, using integer division. For example, 21px
		// of padding gives a 10px margin.
		rlp2.topMargin = myPad/2;
		addView(dot, rlp2);
	}

	/**
	 * 设置TitleView的文字
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {
		// Null or empty text is ignored, leaving the previous title in place.
		if (textView != null && text != null && !text.equals("")) {
			textView.setText(text);
		}
	}
	/**
	 * 设置小数字点点图
	 * @param text
	 * @param visible
	 */
	public void setTitleDot(String text,boolean visible){
		if(dot!=null){
			dot.setDot(text, visible);
		}
	}
}
