/*
 * Draws a circular loading indicator: a full circle in a light stroke with a 90-degree arc in a
 * second color, whose start angle follows the base class's animator. onMeasure sets the diameter
 * and stroke inset, the onInitPaint hook creates both paints, and onAnimationUpdate turns each
 * animated value into an angle and requests a redraw. onDraw then paints the circle and arc from
 * that shared state. The color setters need the paints to exist, so they must be called after
 * onInitPaint has run.
 */
package com.tormenix.app.wifidevice.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import loadingview.BaseLoadingView;

/**
 * This Class draws a Circle with one arc on it
 * for representing them as Circular Progress Views
 */
public class LVCircularRing extends BaseLoadingView {

    /**
     * Side of the square the ring is drawn in, set in onMeasure to the smaller measured side.
     */
    private float diameter = 0;
    //The View (Circle) with the ProgressBarArc
    private Paint viewPaint;
    // The Paint of the ProgressBarArc
    private Paint barPaint;
    // Start angle of the ProgressBarArc, in degrees
    private float sweepAngle = 0;

    /**
     * Set to 5, half of the 10-pixel stroke width, because a stroke is centered on its path;
     * insetting the radius by this much keeps the ring inside the view.
     */
    private float strokeOffset = 0;

    RectF arcBounds; // The Bounding Rectangle of the ProgressBarArc

    public LVCircularRing(Context context) {
        super(context);
        arcBounds = new RectF();
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcBounds = new RectF();
    }

    /**
     * Initializes the Paints
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(32, 165, 88));
        barPaint.setStrokeWidth(10f);

        viewPaint = new Paint();
        viewPaint.setAntiAlias(true);
        viewPaint.setStyle(Paint.Style.STROKE);
        viewPaint.setColor(Color.parseColor("#E6E6E6"));
        viewPaint.setStrokeWidth(10f);
    }


    @Override
    protected int getStartDelay() {
        return 0;
    }

    @Override
    protected int getSegmentCount() {
        return 8;
    }

    @Override
    protected int getRepeatMode() {
        return 1;
    }

    @Override
    protected void onAnimationUpdate(ValueAnimator animator) {
        sweepAngle = (Float) animator.getAnimatedValue();
        // Scales the animated value to degrees, e.g. 0.25 becomes 90, so the arc then spans 90 to
        // 180 degrees.
        sweepAngle = sweepAngle * 360;
        invalidate();
    }

    @Override
    protected void onAnimStopped() {

    }

    @Override
    protected void onAnimationRepeat(Animator animator) {

    }

    @Override
    protected void onInitPaint() {
        initPaints();
    }

    /**
     * postInvalidate rather than invalidate, so the color can be changed from a thread other than
     * the UI thread.
     */
    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }

    public void setViewColor(int color) {
        viewPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw Outer View/Circle
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - strokeOffset, viewPaint);

        // Uses the same inset as the circle so the arc lies on it, e.g. diameter 200 gives bounds
        // 5..195, matching center 100 and radius 95.
        arcBounds = new RectF(strokeOffset, strokeOffset,
                diameter - strokeOffset, diameter - strokeOffset);

        //Draw Progress Arc
        canvas.drawArc(arcBounds, sweepAngle, 90, false, barPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement must run first so the measured width and height read below are set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Use the smaller side as the diameter
        if (getMeasuredWidth() > getMeasuredHeight()) {

            // With 300x200 measured, the diameter is 200; the center is diameter/2 on both axes,
            // so the ring sits at the top-left and is not centered along the longer side.
            diameter = getMeasuredHeight();

        } else {
            diameter = getMeasuredWidth();

        }

        strokeOffset = 5.0f;

    }


}
