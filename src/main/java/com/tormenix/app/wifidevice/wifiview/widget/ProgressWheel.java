/*
 * setProgress and setBarColor change state and call invalidate, and onDraw redraws from that
 * state. It fits the largest centred square inside the padding, draws the rim as a full circle and
 * draws the bar over it from the top.
 */
package com.tormenix.app.wifidevice.wifiview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pairing screens' progress ring: a grey rim with an arc over it whose length is the progress
 * in degrees (0 to 360, 360 = full ring), drawn clockwise from the top.
 */
public class ProgressWheel extends View {

    public static final int MAX_PROGRESS = 360;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width is 6 dp in pixels and is shared by rim and bar, so the arc covers the rim
        // exactly; at density 2 the stroke is 12 px.
        float width = 6f * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.parseColor("#E6E6E6"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(32, 165, 88));
    }

    /** Progress in degrees, kept within 0..360. */
    public void setProgress(int progress) {
        // For example, 400 is stored as 360 and -10 as 0.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the width to keep the
        // stroke inside the view.
        float inset = barPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The square is centred in the leftover space: a 300x200 view with no padding gives size
        // 200, left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (progress > 0) {
            // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
