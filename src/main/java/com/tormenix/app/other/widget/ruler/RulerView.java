package com.tormenix.app.other.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A horizontal ruler for picking a value (a weight): the value under the centre line is shown
 * above it with the unit; dragging moves the scale in steps of 0.1. Ticks every 0.1, longer every
 * 0.5 and labelled every whole 1. The listener hears each new value.
 */
public class RulerView extends View {

    /** Told the value under the centre line each time it changes. */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final float STEP = 0.1f;

    private float minValue = 0f;
    private float maxValue = 300f;
    private float value = 60f;
    private String unit = "";
    private int themeColor = 0xFF4A90E2;
    private int valueColor = 0xFF4A90E2;
    private OnValueChangeListener listener;
    private boolean weightUnit = true;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float lastX;
    private float dragRemainder;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(28 * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(3 * density);
        applyColors();
    }

    public void setThemeColor(int color) {
        themeColor = color;
        applyColors();
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        applyColors();
        invalidate();
    }

    /** The lowest value; the current value is raised to it when below. */
    public void setMinValue(float min) {
        minValue = min;
        if (maxValue < minValue) maxValue = minValue;
        setValueInternal(Math.max(value, minValue), false);
    }

    /** The highest value; the current value is lowered to it when above. */
    public void setMaxValue(float max) {
        maxValue = Math.max(max, minValue);
        setValueInternal(Math.min(value, maxValue), false);
    }

    /** The lowest value (same as {@link #setMinValue}). */
    public void setStartValue(float start) {
        setMinValue(start);
    }

    /** The highest value (same as {@link #setMaxValue}). */
    public void setEndValue(float end) {
        setMaxValue(end);
    }

    /** The value the ruler starts at (same as {@link #setValue}; the listener is not told). */
    public void setDefaultValue(float value) {
        setValue(value);
    }

    /**
     * Whether the value is a weight (the default) or another quantity such as a body-fat
     * percentage; such a value is shown with its unit right after it ("25.0%").
     */
    public void setIsWeightUnit(boolean isWeightUnit) {
        this.weightUnit = isWeightUnit;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        setValueInternal(value, false);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** Redraws with the settings made so far. */
    public void refresh() {
        applyColors();
        invalidate();
    }

    private void applyColors() {
        valuePaint.setColor(valueColor);
        linePaint.setColor(themeColor);
    }

    private void setValueInternal(float newValue, boolean notify) {
        float clamped = Math.max(minValue, Math.min(maxValue, newValue));
        clamped = Math.round(clamped / STEP) * STEP;
        if (clamped != value) {
            value = clamped;
            invalidate();
            if (notify && listener != null) listener.onValueChange(value);
        } else {
            invalidate();
        }
    }

    private float tickGap() {
        return 8 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (110 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = 44 * density;
        float gap = tickGap();
        canvas.drawText(String.format(Locale.US, "%.1f", value) + (unit.isEmpty() ? "" : (weightUnit ? " " : "") + unit),
                centerX, 32 * density, valuePaint);
        int visible = (int) (getWidth() / gap / 2) + 2;
        int center = Math.round(value / STEP);
        for (int i = center - visible; i <= center + visible; i++) {
            float tickValue = i * STEP;
            if (tickValue < minValue - STEP / 2 || tickValue > maxValue + STEP / 2) continue;
            float x = centerX + (i - value / STEP) * gap;
            float length = i % 10 == 0 ? 28 * density : (i % 5 == 0 ? 20 * density : 12 * density);
            canvas.drawLine(x, top, x, top + length, tickPaint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(i / 10), x, top + length + 16 * density, textPaint);
            }
        }
        canvas.drawLine(centerX, top - 4 * density, centerX, top + 36 * density, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = lastX - event.getX() + dragRemainder;
                lastX = event.getX();
                int steps = (int) (dx / tickGap());
                dragRemainder = dx - steps * tickGap();
                if (steps != 0) setValueInternal(value + steps * STEP, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
