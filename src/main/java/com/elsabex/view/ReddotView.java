/*
 * A TextView styled as a red notification badge that starts hidden; setDot shows either a short
 * count on one background or a plain dot on another, chosen by whether the text is empty.
 */
package com.elsabex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.zongzi.R;

/**
 * 提示红点
 */
public class ReddotView extends TextView{

    private final int dot_wh = 8;
    private float dot_size = 12f;

    public ReddotView(Context context) {
        this(context,null);
    }

    public ReddotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.setBackgroundResource(R.drawable.dot_red_bg_num);
        this.setTextColor(context.getResources().getColor(R.color.white));
        this.getPaint().setTextSize(DensityUtils.sp2px(context,dot_size));
        this.setGravity(Gravity.CENTER);
        this.setVisibility(View.GONE);
        // Width and height start at 0, and the view stays GONE until setDot is called with is_show
        // true.
        this.setWidth(0);
        this.setHeight(0);
    }

    /** 设置小红点 */
    public void setDot(String text,boolean is_show){
        if(text !=null && !text.equals("")){
            this.setBackgroundResource(R.drawable.dot_red_bg_num);
            // Text longer than two characters is capped at 99, so "100" shows 99 while "7" shows
            // as is; null or empty text switches to the plain dot background.
            if (text.length() > 2){
                setText("99");
            }else{
                setText(text);
            }
        }else{
            this.setBackgroundResource(R.drawable.dot_red_bg);
            setText("");
        }
        if(is_show){
            this.setVisibility(View.VISIBLE);
        }else{
            this.setVisibility(View.GONE);
        }
    }

    /** 获取小红点的字 */
    public String getDot(){
        // Returns an empty string while a plain dot is shown.
        return getText().toString().trim();
    }

    /** 是否显示小红点 */
    public boolean isDotVisible(){
        return getVisibility() == View.VISIBLE ? true : false;
    }
}
