// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's drawing area: the content rectangle inside the axis labels. */
public class ViewPortHandler {
    private final RectF content = new RectF();
    private float chartWidth;
    private float chartHeight;

    /**
     * Unlike MPAndroidChart, which reapplies the current offsets here, this stub leaves the
     * content rectangle unchanged until restrainViewPort is called.
     */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        content.set(left, top, chartWidth - right, chartHeight - bottom);
    }

    public RectF getContentRect() { return content; }

    public float contentLeft() { return content.left; }

    public float contentRight() { return content.right; }

    public float contentTop() { return content.top; }

    public float contentBottom() { return content.bottom; }

    public float contentWidth() { return content.width(); }

    public float contentHeight() { return content.height(); }

    public float getChartWidth() { return chartWidth; }

    public float getChartHeight() { return chartHeight; }

    public boolean isInBoundsX(float x) { return x >= content.left - 1f && x <= content.right + 1f; }

    public boolean isInBoundsY(float y) { return y >= content.top - 1f && y <= content.bottom + 1f; }

    public boolean isInBounds(float x, float y) { return isInBoundsX(x) && isInBoundsY(y); }
}
