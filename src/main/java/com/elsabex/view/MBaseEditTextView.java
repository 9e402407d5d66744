/*
 * Builds a search-style input row from an inflated layout: an optional left icon, an EditText
 * inside a frame, a right icon that is either a clear button or a custom image, and a right text
 * button. The three-argument constructor inflates and wires the children first. It then reads
 * styled attributes and pushes each one through the public setters, which also serve for later
 * changes from code. The shared fields showRightImage and rightImageRes decide, inside the focus
 * and text listeners, whether the right icon shows and which drawable it uses. Text changes, icon
 * clicks, button clicks and, in non-focusable mode, edit clicks are forwarded to optional
 * listeners.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.zongzi.R;

/**
 * 自定义编辑框控件
 */
public class MBaseEditTextView extends RelativeLayout {

    /**
     * Sentinel meaning no custom right image was set; held in rightImageRes, it selects the
     * clear-button behaviour of the right icon.
     */
    private static final int UNDEFINED = -1;
    private ImageView leftImg, rightImg;
    private TextView rightBtn;
    private EditText edit;
    private View spaceView;
    private RelativeLayout editFram;//包含字输入框
    /**
     * Read by the focus and text listeners on every event, so a change through set_show_rightImg
     * governs all later visibility updates.
     */
    private boolean showRightImage = false;//是否显示右边图标
    /**
     * UNDEFINED here means the right icon only clears text; any other value is a drawable shown
     * while the edit is empty.
     */
    private int rightImageRes = UNDEFINED;//右边图片的资源
    /**
     * Kept from initView for the dp and sp conversions in set_view_size.
     */
    private Context context;

    private OnEditTextChangedListener onEditTextChangedListener;
    private OnEditRightImageClickListener onEditRightImageClickListener;
    private OnEditRightBtnClickListener onEditRightBtnClickListener;
    private OnEditTextViewClickListener onEditTextViewClickListener;

    //输入模式
    /**
     * 普通输入框
     */
    public static final int INPUTMODEL_NORMAL = 0;
    /**
     * 电话号码
     */
    public static final int INPUTMODEL_PHONE = 1;
    /**
     * 密码文本
     */
    public static final int INPUTMODEL_PASSWORD = 2;
    /**
     * 数字类型
     */
    public static final int INPUTMODEL_NUM = 3;
    /**
     * 带小数点的数字
     */
    public static final int INPUTMODEL_NUB_DECIMAL = 4;
    /**
     * 不能点击的框
     */
    public static final int INPUTMODEL_NULL = 5;

    /**
     * 控件大小
     */
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_BIG = 1;
    public static final int SIZE_SMALL = 2;

    /**
     * UI控件的大小
     */
    private static final float VIEW_SIZE_NORMAL = 20;
    private static final float VIEW_SIZE_BIG = 32;
    private static final float VIEW_SIZE_SMALL = 16;

    /**
     * 文本大小
     */
    private static final float TEXT_SIZE_NORMAL = 14;//一般
    private static final float TEXT_SIZE_BIG = 16;//大的
    private static final float TEXT_SIZE_SMALLL = 12;//小的

    /**
     * Delegates with defStyle 0, so no theme default style attribute is consulted.
     */
    public MBaseEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取编辑框EditText
     *
     * @return
     */
    public EditText getEditText() {
        return edit;
    }

    /**
     * 获取编辑框的文字
     *
     * @return
     */
    public String getMBaseText() {
        // Stays null only if edit is null; otherwise whitespace at both ends is stripped, so "  ab
        // " gives "ab".
        String text = null;
        if (edit != null) {
            text = edit.getText().toString().trim();
        }
        return text;
    }

    /**
     * 设置编辑框的文字
     *
     * @param text
     */
    public void setMBaseText(String text) {
        if (edit != null) {
            // Goes through the TextWatcher, so listeners, the right icon and the button label all
            // update as they would for typed text.
            edit.setText(text);
        }
    }

    public MBaseEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation and view lookup must come first, because every setter called below
        // dereferences the child views.
        initView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MBaseEditTextView, defStyle, 0);

        //1，获取属性值
        boolean show_frame = ta.getBoolean(R.styleable.MBaseEditTextView_show_frame, true);
        boolean show_leftImg = ta.getBoolean(R.styleable.MBaseEditTextView_show_leftImg, true);
        boolean show_rightImg = ta.getBoolean(R.styleable.MBaseEditTextView_show_rightImg, true);
        boolean show_rightBtn = ta.getBoolean(R.styleable.MBaseEditTextView_show_rightBtn, true);
        boolean edit_clickble = ta.getBoolean(R.styleable.MBaseEditTextView_edit_clickble, false);
        int inputmodel = ta.getInt(R.styleable.MBaseEditTextView_inputmodel, INPUTMODEL_NORMAL);
        int view_size = ta.getInt(R.styleable.MBaseEditTextView_view_size, SIZE_NORMAL);
        // Without attributes, the left icon defaults to the search drawable and the right image to
        // UNDEFINED, which means a clear button.
        int leftImg_res = ta.getResourceId(R.styleable.MBaseEditTextView_leftImg_res, R.drawable.search_edit_search);
        int rightImg_res = ta.getResourceId(R.styleable.MBaseEditTextView_rightImg_res, UNDEFINED);
        int rightBtn_textColor_res = ta.getResourceId(R.styleable.MBaseEditTextView_rightBtn_textColor, R.color.mbaseedittextview_rightbtn_textcolor);
        int edit_textColor_res = ta.getResourceId(R.styleable.MBaseEditTextView_edit_textColor, R.color.black);
        String edit_hint = ta.getString(R.styleable.MBaseEditTextView_edit_hint);

        //2，赋予属性值给相应的UI设置
        set_leftImg_res(leftImg_res);
        // Must precede set_show_rightImg, which reads rightImageRes to decide the initial
        // visibility of the right icon.
        set_rightImg_res(rightImg_res);
        set_show_frame(show_frame);
        set_show_leftImg(show_leftImg);
        set_show_rightImg(show_rightImg);
        set_show_rightBtn(show_rightBtn);
        set_edit_clickble(edit_clickble);
        set_inputModel(inputmodel);
        set_view_size(view_size);
        set_rightBtn_textColor(rightBtn_textColor_res);
        set_edit_textColor(edit_textColor_res);
        set_edit_hint(edit_hint);

        //3，回收TypedArray
        ta.recycle();
    }

    private void initView(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.mbaseedittextview_layout, this);
        rightBtn = (TextView) this.findViewById(R.id.mbaseedittextview_rightBtn);
        editFram = (RelativeLayout) this.findViewById(R.id.mbaseedittextview_editFram);
        leftImg = (ImageView) this.findViewById(R.id.mbaseedittextview_leftImg);
        rightImg = (ImageView) this.findViewById(R.id.mbaseedittextview_rightImg);
        edit = (EditText) this.findViewById(R.id.mbaseedittextview_edit);
        spaceView = this.findViewById(R.id.space_view);

        // Sets the initial right button label from the inflated text; afterTextChanged keeps it in
        // step afterwards: 取消 while empty, 搜索 once text exists.
        if (edit.getText().toString().equals("")) {
            rightBtn.setText("取消");
        } else {
            rightBtn.setText("搜索");
        }

        // With a custom image the same icon has two roles: while text exists, afterTextChanged
        // shows the clear drawable, so a click clears; on empty text the custom image shows and
        // the click goes to the listener.
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightImageRes == UNDEFINED) {//如果没有设置右边图片，那么就只有删除功能。如果设置了右边的图片，点击会触发回调
                    edit.setText("");
                } else {
                    if (edit.getText().toString().length() > 0) {//如果设置右边图片
                        edit.setText("");
                    } else {
                        if (onEditRightImageClickListener != null) {
                            onEditRightImageClickListener.rightImageClickListener(v);
                        }
                    }
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener; with one, any raw text, spaces included,
                // calls the OK callback and empty text calls cancel, matching the 搜索/取消 label.
                if (onEditRightBtnClickListener != null) {
                    if (edit.getText().toString().length() > 0) {
                        onEditRightBtnClickListener.rightBtnOkClickListener(v);
                    } else {
                        onEditRightBtnClickListener.rightBtnCancelClickListener(v);
                    }
                }
            }
        });

        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on focus gain and loss, so the default clear icon hides when focus leaves
                // even if text remains.
                if (showRightImage) {
                    if (rightImageRes == UNDEFINED) {//如果没有设置右边图片，那么只有编辑时平时才显示清除按钮，默认不显示掉
                        if (hasFocus && edit.getText().toString().length() > 0) {
                            rightImg.setVisibility(View.VISIBLE);
                        } else {
                            rightImg.setVisibility(View.GONE);
                        }
                    } else {//如果设置了右边图片,那么就显示
                        rightImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    rightImg.setVisibility(View.GONE);
                }
            }
        });

        // Forwards all three TextWatcher callbacks to the listener, then in afterTextChanged
        // refreshes the right icon and the button label.
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onEditTextChangedListener != null) {
                    onEditTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onEditTextChangedListener != null) {
                    onEditTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEditTextChangedListener != null) {
                    onEditTextChangedListener.afterTextChanged(s);
                }
                // Evaluated after the listener has run, so it reflects the text as the listener
                // left it.
                if (showRightImage) {
                    if (rightImageRes == UNDEFINED) {//如果没有设置右边图片
                        if (edit.getText().toString().length() > 0) {
                            rightImg.setVisibility(View.VISIBLE);
                        } else {
                            rightImg.setVisibility(View.GONE);
                        }
                    } else { //设置了右边的图片
                        rightImg.setVisibility(View.VISIBLE);
                        // Swapping drawables here is what lets the right-icon click handler choose
                        // between clearing and the custom action by text length alone.
                        if (edit.getText().toString().length() > 0) {
                            rightImg.setImageResource(R.drawable.edit_clean_btn_selector);//有文字显示清除
                            // The scale type follows the drawable: CENTER_INSIDE for the clear
                            // icon, FIT_CENTER for the custom image, as in set_rightImg_res.
                            rightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        } else {//显示图片
                            rightImg.setImageResource(rightImageRes);
                            rightImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }
                } else {
                    rightImg.setVisibility(View.GONE);
                }

                if (edit.getText().toString().length() > 0) {
                    rightBtn.setText("搜索");
                } else {
                    rightBtn.setText("取消");
                }
            }
        });
    }

    /**
     * 设置是否显示边框
     *
     * @param show_frame
     */
    public void set_show_frame(boolean show_frame) {
        // Only adds the framed background; false leaves the layout's own background as it is, and
        // a later call with false does not remove a frame set earlier.
        if (show_frame) {
            editFram.setBackgroundResource(R.drawable.mbaseedittextview_editfram_bg);
        }
    }

    /**
     * 是否显示左边图片
     *
     * @param show_leftImg
     */
    public void set_show_leftImg(boolean show_leftImg) {
        if (show_leftImg) {
            leftImg.setVisibility(View.VISIBLE);
        } else {
            leftImg.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示右边图片
     *
     * @param show_rightImg
     */
    public void set_show_rightImg(boolean show_rightImg) {
        // Stores the flag before deciding visibility; with the default clear icon, the icon starts
        // hidden and the listeners show it once text exists.
        showRightImage = show_rightImg;
        if (show_rightImg && rightImageRes != UNDEFINED) {//设置右边了再显示
            rightImg.setVisibility(View.VISIBLE);
        } else {
            rightImg.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示右边按钮
     *
     * @param show_rightBtn
     */
    public void set_show_rightBtn(boolean show_rightBtn) {
        if (show_rightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑框能否点击
     *
     * @param edit_clickble
     */
    public void set_edit_clickble(boolean edit_clickble) {
        // true stops the edit from taking focus, so taps go to onEditTextViewClickListener instead
        // of starting text entry; false leaves the edit as inflated and installs nothing.
        if (edit_clickble) {
            edit.setFocusable(false);
            edit.setFocusableInTouchMode(false);
            edit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onEditTextViewClickListener != null) {
                        onEditTextViewClickListener.editTextViewClickListener(v);
                    }
                }
            });
        }
    }

    /**
     * 编辑框输入类别
     *
     * @param inputmodel
     */
    public void set_inputModel(int inputmodel) {

        // Each mode replaces the whole input type, except the password mode, which only masks
        // characters and keeps the inflated input type.
        switch (inputmodel) {
            case INPUTMODEL_NORMAL:
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case INPUTMODEL_PHONE:
                edit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case INPUTMODEL_PASSWORD:
                edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case INPUTMODEL_NUM:
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUTMODEL_NUB_DECIMAL:
                edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case INPUTMODEL_NULL:
                edit.setInputType(InputType.TYPE_NULL);
                break;
            default:
                // Values outside 0 to 5 are passed on unchanged as raw InputType flags.
                edit.setInputType(inputmodel);
                break;
        }
    }

    /**
     * 是否显示密码文字
     *
     * @param show
     */
    public void showPassWord(boolean show) {
        if (show) {
            // HideReturnsTransformationMethod shows the characters as typed; together with the
            // other branch this toggles masking after the password mode.
            edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 设置控件的大小
     *
     * @param view_size
     */
    public void set_view_size(int view_size) {
        // Each size sets square icons in dp and text in sp: normal 20 dp and 14 sp, big 32 dp and
        // 16 sp, small 16 dp and 12 sp; any other value changes nothing.
        switch (view_size) {
            case SIZE_NORMAL: {
                int wh = DensityUtils.dp2px(context, VIEW_SIZE_NORMAL);
                LayoutParams lp = new LayoutParams(wh, wh);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                leftImg.setLayoutParams(lp);
                // The same LayoutParams object goes to both leftImg and spaceView, so both get the
                // same size and the left-aligned, vertically centered rules.
                spaceView.setLayoutParams(lp);
                LayoutParams rp = new LayoutParams(wh, wh);
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rightImg.setLayoutParams(rp);
                // Pixel sizes come from DensityUtils.sp2px and are set straight on each view's
                // Paint.
                edit.getPaint().setTextSize(DensityUtils.sp2px(context, TEXT_SIZE_NORMAL));
                rightBtn.getPaint().setTextSize(DensityUtils.sp2px(context, TEXT_SIZE_NORMAL));

            }
            break;
            case SIZE_BIG: {
                int wh = DensityUtils.dp2px(context, VIEW_SIZE_BIG);
                LayoutParams lp = new LayoutParams(wh, wh);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                leftImg.setLayoutParams(lp);
                spaceView.setLayoutParams(lp);
                LayoutParams rp = new LayoutParams(wh, wh);
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rightImg.setLayoutParams(rp);
                edit.getPaint().setTextSize(DensityUtils.sp2px(context, TEXT_SIZE_BIG));
                rightBtn.getPaint().setTextSize(DensityUtils.sp2px(context, TEXT_SIZE_BIG));
            }
            break;
            case SIZE_SMALL: {
                int wh = DensityUtils.dp2px(context, VIEW_SIZE_SMALL);
                LayoutParams lp = new LayoutParams(wh, wh);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                leftImg.setLayoutParams(lp);
                spaceView.setLayoutParams(lp);
                LayoutParams rp = new LayoutParams(wh, wh);
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rightImg.setLayoutParams(rp);
                edit.getPaint().setTextSize(DensityUtils.sp2px(context, TEXT_SIZE_SMALLL));
                rightBtn.getPaint().setTextSize(DensityUtils.sp2px(context, TEXT_SIZE_SMALLL));
            }
            break;
        }
    }

    /**
     * 设置左边的图片
     *
     * @param leftImg_res
     */
    public void set_leftImg_res(int leftImg_res) {
        leftImg.setImageResource(leftImg_res);
    }

    /**
     * 设置右边的图片
     *
     * @param rightImg_res
     */
    public void set_rightImg_res(int rightImg_res) {
        // Stored before the drawable changes, so the listeners use the new mode on the next event;
        // passing UNDEFINED reverts to the clear button.
        rightImageRes = rightImg_res;
        if (rightImg_res == UNDEFINED) {//设置成清除图片
            rightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rightImg.setImageResource(R.drawable.edit_clean_btn_selector);//默认是清空按钮
        } else {
            rightImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rightImg.setImageResource(rightImg_res);
        }
    }

    /**
     * 按钮字体的颜色
     *
     * @param rightBtn_textColor_res
     */
    public void set_rightBtn_textColor(int rightBtn_textColor_res) {

        // The id must name a color or color-state-list resource; a state list lets the button
        // color follow states such as pressed or enabled.
        ColorStateList csl = getResources().getColorStateList(rightBtn_textColor_res);
        if (csl != null) {
            rightBtn.setTextColor(csl);
        }
    }

    /**
     * 编辑框字体的颜色
     *
     * @param edit_textColor_res
     */
    public void set_edit_textColor(int edit_textColor_res) {
        // Takes a single color resource id, resolved once, so the edit text color does not vary by
        // state.
        edit.setTextColor(getResources().getColor(edit_textColor_res));
    }

    /**
     * 设置编辑框的hint
     *
     * @param edit_hint
     */
    public void set_edit_hint(String edit_hint) {
        // A null hint, as when the attribute is absent, keeps the hint from the layout.
        if (edit_hint != null) {
            edit.setHint(edit_hint);
        }
    }

    public OnEditTextChangedListener getOnEditTextChangedListener() {
        return onEditTextChangedListener;
    }

    /**
     * 设置当编辑框文字改变触发的监听器
     *
     * @param listener
     */
    public void setOnEditTextChangedListener(OnEditTextChangedListener listener) {
        this.onEditTextChangedListener = listener;
    }


    /**
     * 获取右边图标的点击监听
     *
     * @return
     */
    public OnEditRightImageClickListener getOnEditRightImageClickListener() {
        return onEditRightImageClickListener;
    }

    /**
     * Reached only when a custom right image is set and the edit is empty; with the default clear
     * icon, clicks never reach this listener.
     */
    public void setOnEditRightImageClickListener(OnEditRightImageClickListener onEditRightImageClickListener) {
        this.onEditRightImageClickListener = onEditRightImageClickListener;
    }

    public OnEditRightBtnClickListener getOnEditRightBtnClickListener() {
        return onEditRightBtnClickListener;
    }

    public void setOnEditRightBtnClickListener(OnEditRightBtnClickListener onEditRightBtnClickListener) {
        this.onEditRightBtnClickListener = onEditRightBtnClickListener;
    }

    public OnEditTextViewClickListener getOnEditTextViewClickListener() {
        return onEditTextViewClickListener;
    }

    /**
     * Called only after set_edit_clickble(true) has installed the click handler on the edit.
     */
    public void setOnEditTextViewClickListener(OnEditTextViewClickListener onEditTextViewClickListener) {
        this.onEditTextViewClickListener = onEditTextViewClickListener;
    }

    /**
     * Sets the touch listener on the inner EditText, replacing any earlier one.
     */
    public void setOnEditTextViewTouchListener(View.OnTouchListener listener) {
        edit.setOnTouchListener(listener);
    }

    /**
     * Extends TextWatcher, so an implementer must provide all three callbacks, each forwarded from
     * the inner watcher.
     */
    public interface OnEditTextChangedListener extends TextWatcher {
    }

    /**
     * 右边的图片点击
     */
    public interface OnEditRightImageClickListener {
        public void rightImageClickListener(View v);
    }

    /**
     * 右边的按钮点击
     */
    public interface OnEditRightBtnClickListener {
        public void rightBtnOkClickListener(View v);

        public void rightBtnCancelClickListener(View v);
    }

    /**
     * 编辑框的点击事件
     */
    public interface OnEditTextViewClickListener {
        public void editTextViewClickListener(View v);
    }

    /**
     * Read on every filter call, but it only takes effect once setDecimalDigits installs the
     * filter; with 0, any character typed after the dot is dropped.
     */
    private int DECIMAL_DIGITS = 0;//小数点后的位数
    //限制只能输入小数点后几位
    InputFilter lengthfilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                // Returning null accepts the change as typed.
                return null;
            }
            String dValue = dest.toString();
            // Only input placed after the dot counts; input before it is always accepted.
            int dotIndex = dValue.indexOf('.');
            if (dotIndex >= 0 && dstart > dotIndex) {
                // The decimals left after dstart..dend is replaced, plus the new characters, beyond
                // DECIMAL_DIGITS. Example with DECIMAL_DIGITS 2: a "5" typed at the end of "3.14"
                // is trimmed to an empty string, so it is rejected, and "567" pasted after "3."
                // is trimmed to "56".
                int diff = dValue.length() - dotIndex - 1 - (dend - dstart) + (end - start) - DECIMAL_DIGITS;
                if (diff > 0) {
                    // Keeps the leading characters of the input and drops the last diff of them;
                    // an empty result rejects the input entirely.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    /**
     * 设置小数点后允许输入的位数
     *
     * @param digits
     */
    public void setDecimalDigits(int digits) {
        DECIMAL_DIGITS = digits;
        // setFilters replaces the whole filter array, so filters set earlier, such as a maxLength
        // from XML, are removed.
        edit.setFilters(new InputFilter[]{lengthfilter});//设置小数位数过滤器
    }

    /**
     * 设置光标的位置
     * @param index
     */
    public void setSelection(int index){
        if(edit != null){
            // index must lie between 0 and the current text length, or EditText throws.
            edit.setSelection(index);
        }
    }
}
