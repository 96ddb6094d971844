// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * A horizontal line at a fixed axis value, with an optional label and an optional icon
 * (the project's chart draws goal icons on limit lines).
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, OUTSIDE_RIGHT_TOP, OUTSIDE_RIGHT_BOTTOM
    }

    /** Where the icon sits: at the left end of the line, above it or below it. */
    public enum LimitBitmapPosition {
        LEFT_TOP, LEFT_BOTTOM
    }

    /** HORIZONTAL_FULL lines run under the axis labels too; PLOT lines stay in the plot. */
    public enum AxisLimitType {
        PLOT, HORIZONTAL_FULL
    }

    private float limit;
    private String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private DashPathEffect dashPathEffect;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private LimitBitmapPosition bitmapPosition = LimitBitmapPosition.LEFT_TOP;
    private AxisLimitType axisLimitType = AxisLimitType.PLOT;
    private Bitmap bitmap;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label == null ? "" : label;
    }

    public float getLimit() { return limit; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label == null ? "" : label; }

    public float getLineWidth() { return lineWidth; }

    /** Width in dp, kept between 0.2 and 12. */
    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    public int getLineColor() { return lineColor; }

    public void setLineColor(int color) { lineColor = color; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableDashedLine() { dashPathEffect = null; }

    public boolean isDashedLineEnabled() { return dashPathEffect != null; }

    public DashPathEffect getDashPathEffect() { return dashPathEffect; }

    public LimitLabelPosition getLabelPosition() { return labelPosition; }

    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }

    public LimitBitmapPosition getBitmapPosition() { return bitmapPosition; }

    public void setBitmapPosition(LimitBitmapPosition position) { bitmapPosition = position; }

    public AxisLimitType getAxisLimitType() { return axisLimitType; }

    public void setAxisLimitType(AxisLimitType type) { axisLimitType = type; }

    public Bitmap getBitmap() { return bitmap; }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
