/*
 * Draws a two-state switch as a rounded bar with a white circular knob, and flips that state on
 * each tap. isOpen is the only state. performClick toggles it and reports it to the listener,
 * setState sets it without a callback, and onDraw reads it to pick the bar colour and the knob's
 * side. onMeasure asks for 50×30 dp unless the parent decides otherwise.
 */
package com.elsabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elsabex.util.DensityUtils;

/**
 * 开关控件：圆角底条(开为绿色，关为灰色)加一个圆形滑块。
 * 点击切换状态并回调 {@link SlideListener}；{@link #setState(boolean)} 不回调.
 */
public class SlideSwitch extends View {

    private static final int COLOR_OPEN = Color.rgb(0x4c, 0xd9, 0x64);
    private static final int COLOR_CLOSE = Color.rgb(0xcc, 0xcc, 0xcc);
    private static final int WIDTH = 50, HEIGHT = 30; // dp

    private boolean isOpen = false;
    private SlideListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets View.onTouchEvent turn a tap into performClick, which is where the
        // toggle happens.
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 设置状态，只重绘，不回调监听.
     */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // A tap (View.onTouchEvent ends in performClick) toggles and reports the new state.
        isOpen = !isOpen;
        invalidate();
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 50×30 dp default unless the parent fixes a size (EXACTLY) or caps
        // it lower (AT_MOST).
        int w = resolveSize(DensityUtils.dp2px(getContext(), WIDTH), widthMeasureSpec);
        int h = resolveSize(DensityUtils.dp2px(getContext(), HEIGHT), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Using half the height as the corner radius turns both ends of the bar into semicircles.
        float radius = h / 2f;
        // 底条
        paint.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块：开时在右端，关时在左端
        float pad = h / 15f;
        float cx = isOpen ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - pad, paint);
    }
}
