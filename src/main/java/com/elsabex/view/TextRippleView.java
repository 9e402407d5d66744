/*
 * Builds a settings-style row: a label on the left, a right-aligned value text, and an arrow icon
 * on the far right, all inside this RelativeLayout. The constructor creates the three children in
 * initView and then reads the XML attributes in setAttrs. setAttrs applies each attribute through
 * the same public setters that callers use from code, so inflation and runtime changes follow the
 * same rules. initView must run before setAttrs because every setter uses the child views it
 * creates.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.zongzi.R;

public class TextRippleView extends RelativeLayout {

    private Context context;

    private static final int UNDEFINED = -1;

    private TextView leftTv, rightTv;

    private ImageView arrowsView;

    /**
     * These hold dp and sp values until initView converts them in place to pixels, so initView
     * must run only once per instance or the sizes would be converted twice.
     */
    private int DP_NORMAL = 14, DP_BIG = 16;
    private float textSize = 14;

    public TextRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
        // Attributes are applied after the children exist; the setters would fail on null child
        // views if the order were swapped.
        setAttrs(context, attrs, defStyle);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // From here on, DP_NORMAL, DP_BIG and textSize are pixel values used for padding, margins
        // and paint size.
        DP_NORMAL = DensityUtils.dp2px(context, DP_NORMAL);
        DP_BIG = DensityUtils.dp2px(context, DP_BIG);
        textSize = DensityUtils.sp2px(context, textSize);

        // Horizontal padding uses the larger gap and vertical padding the smaller one.
        setPadding(DP_BIG, DP_NORMAL, DP_BIG, DP_NORMAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        leftTv = new TextView(context);
        rightTv = new TextView(context);
        arrowsView = new ImageView(context);

        // The ids let rightTv's RIGHT_OF and LEFT_OF rules below refer to these siblings.
        leftTv.setId(R.id.TextRippleView_leftTv);
        // The size goes straight onto the paint in pixels, which is why textSize was converted
        // from sp first.
        leftTv.getPaint().setTextSize(textSize);

        LayoutParams params_leftTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_leftTv.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        params_leftTv.addRule(ALIGN_PARENT_LEFT, TRUE);
        params_leftTv.rightMargin = DP_NORMAL;
        this.addView(leftTv, params_leftTv);

        arrowsView.setId(R.id.TextRippleView_arrowsView);
        arrowsView.setImageResource(R.drawable.ic_detail_arrow_right);
        LayoutParams params_arrowsView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_arrowsView.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        params_arrowsView.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params_arrowsView.leftMargin = DP_NORMAL;

        this.addView(arrowsView, params_arrowsView);

        rightTv.setId(R.id.TextRippleView_rightTv);
        rightTv.getPaint().setTextSize(textSize);
        rightTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // MATCH_PARENT width, bounded by the label on the left and the arrow on the right, makes
        // the value fill the gap between them, and RIGHT gravity keeps its text next to the arrow.
        LayoutParams params_rightTv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_rightTv.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        params_rightTv.addRule(RelativeLayout.RIGHT_OF, R.id.TextRippleView_leftTv);
        params_rightTv.addRule(RelativeLayout.LEFT_OF, R.id.TextRippleView_arrowsView);
        this.addView(rightTv, params_rightTv);
    }

    /**
     * 设置属性
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void setAttrs(Context context, AttributeSet attrs, int defStyle) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextRippleView, defStyle, 0);

        // Missing color attributes come back as UNDEFINED, which the color setters turn into
        // black.
        int trv_leftTv_color = typedArray.getResourceId(R.styleable.TextRippleView_trv_leftTv_color, UNDEFINED);
        int trv_rightTv_color = typedArray.getResourceId(R.styleable.TextRippleView_trv_rightTv_color, UNDEFINED);

        String trv_leftTv_text = typedArray.getString(R.styleable.TextRippleView_trv_leftTv_text);
        String trv_rightTv_text = typedArray.getString(R.styleable.TextRippleView_trv_rightTv_text);
        String trv_rightTv_hint = typedArray.getString(R.styleable.TextRippleView_trv_rightTv_hint);
        // Both the value text and the arrow are shown unless the XML sets these flags to false.
        boolean trv_show_rightTv = typedArray.getBoolean(R.styleable.TextRippleView_trv_show_rightTv, true);
        boolean trv_show_arrowsView = typedArray.getBoolean(R.styleable.TextRippleView_trv_show_arrowsView, true);
        int trv_bg = typedArray.getResourceId(R.styleable.TextRippleView_trv_bg, UNDEFINED);

        set_leftTv_color(trv_leftTv_color);
        set_rightTv_color(trv_rightTv_color);
        set_leftTv_text(trv_leftTv_text);
        set_rightTv_text(trv_rightTv_text);
        set_rightTv_hint(trv_rightTv_hint);
        set_show_rightTv(trv_show_rightTv);
        set_show_arrowsView(trv_show_arrowsView);
        set_bg(trv_bg);

        // The TypedArray is recycled only after every value has been read out.
        typedArray.recycle();
    }

    /**
     * 参数设置
     */

    public void set_leftTv_color(int textview_textColor) {
        // Any value other than UNDEFINED is resolved as a color resource id, not as a literal
        // color.
        if (UNDEFINED != textview_textColor) {
            leftTv.setTextColor(getResources().getColor(textview_textColor));
        } else {
            leftTv.setTextColor(Color.BLACK);
        }
    }

    public void set_rightTv_color(int textview_textColor) {
        if (UNDEFINED != textview_textColor) {
            rightTv.setTextColor(getResources().getColor(textview_textColor));
        } else {
            rightTv.setTextColor(Color.BLACK);
        }
    }

    /**
     * A null text leaves the current text unchanged, so a missing attribute keeps the label empty.
     */
    public void set_leftTv_text(String t) {
        if (null != t) {
            leftTv.setText(t);
        }
    }

    public void set_rightTv_text(String t) {
        if (null != t) {
            rightTv.setText(t);
        }
    }

    /**
     * The text is trimmed; an empty string is returned only when rightTv has not been created.
     */
    public String get_rightTv_text() {
        return null == rightTv ? "" : rightTv.getText().toString()
                .trim();
    }

    public void set_rightTv_hint(String t) {
        if (null != t) {
            rightTv.setHint(t);
        }
    }

    public void set_show_rightTv(boolean show_rightTv) {
        if (show_rightTv) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view takes no space in the row.
            rightTv.setVisibility(View.GONE);
        }
    }

    public void set_show_arrowsView(boolean show_arrowsView) {
        if (show_arrowsView) {
            arrowsView.setVisibility(View.VISIBLE);
        } else {
            arrowsView.setVisibility(View.GONE);
        }
    }

    public void set_bg(int bgRes) {
        // A missing trv_bg attribute (UNDEFINED from setAttrs) gives the press selector.
        if (bgRes == UNDEFINED) {
            setBackgroundResource(R.drawable.app_press_selector);
        } else {
            setBackgroundResource(bgRes);
        }
    }

    /**
     * The size is taken in sp and replaces the pixel size set on the paint in initView, for both
     * texts at once.
     */
    public void initTextSize(int size) {
        if (rightTv != null && leftTv != null) {
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

}
