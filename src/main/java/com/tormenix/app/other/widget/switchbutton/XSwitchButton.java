package com.tormenix.app.other.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb; the track takes the theme colour
 * when on. A tap asks the check interceptor first (which may keep the state, returning true),
 * then flips the state. Every change of state, by tap or by setChecked, reaches the listener.
 */
public class XSwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XSwitchButton button, boolean isChecked);
    }

    /** Returns true to keep the switch as it is (the caller then decides what happens). */
    public interface OnCheckInterceptor {
        boolean onCheck(XSwitchButton button, boolean isChecked);
    }

    private static final int OFF_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private int themeColor = Color.parseColor("#3BC4B1");
    private OnCheckedChangeListener listener;
    private OnCheckInterceptor interceptor;

    public XSwitchButton(Context context) {
        this(context, null);
    }

    public XSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            boolean target = !checked;
            if (interceptor != null && interceptor.onCheck(this, target)) {
                return;
            }
            setChecked(target);
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Flips the state. The listener hears of it only when notify is true; there is no animation,
     * so animate changes nothing.
     */
    public void toggle(boolean animate, boolean notify) {
        if (notify) {
            setChecked(!checked);
        } else {
            checked = !checked;
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnCheckInterceptor(OnCheckInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2f;
        track.set(left, top, right, bottom);
        paint.setColor(isEnabled() ? (checked ? themeColor : OFF_COLOR) : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = height * 0.08f;
        float cx = checked ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
