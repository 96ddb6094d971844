/*
 * Draws a segmented range bar with two-decimal threshold labels, a single-line description under
 * each segment and a ring for the current value. setReportData stores the data and formats the
 * labels; onDraw reads those fields, so data must be set before drawing. The outer segments are
 * scaled against the chart range from MeasureItemHelper. No marker is drawn when the selected
 * index is negative or no range is returned.
 */
package com.tormenix.app.measure.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.MeasuredDataModel;

import logging.AppLog;

import numbers.NumberUtils;

import measure.MeasureItemHelper;

import util.DensityUtils;

import report.ReportItemData;

/**
 * Range bar for the waist-hip ratio with value labels, segment descriptions and a marker for the current value.
 */
public class WhrReportBarView extends View {

    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint markerPaint = new Paint();

    float[] values;
    String[] labels;
    float minValue;
    float maxValue;
    String[] descriptions;
    int[] colors;
    int selectedIndex;
    float currentValue;
    int type;
    MeasuredDataModel model;
    Context context;

    public WhrReportBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhrReportBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textPaint.setTextSize(DensityUtils.sp2px(12));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setAntiAlias(true);
        markerPaint.setAntiAlias(true);
    }

    public void setReportData(ReportItemData data) {
        type = data.getType();
        model = data.getModel();
        descriptions = data.getDescriptions();
        labels = new String[data.getValues().length];
        values = data.getValues();
        currentValue = data.getCurrentValue();
        colors = data.getColors();
        minValue = values[0];
        maxValue = values[values.length - 1];
        for (int i = 0; i < labels.length; ++i) {
            // Every threshold is shown with two decimal places, whatever the type.
            String label = NumberUtils.format(data.getValues()[i], 2);
            labels[i] = label;
        }
        selectedIndex = data.getSelectedIndex();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int padding = DensityUtils.dp2px(18);
        int barHeight = DensityUtils.dp2px(3);
        int barWidth = barHeight * 7;

        // Subtracts the 18dp padding on both sides, so the segments span from padding to width +
        // padding.
        int width = getWidth() - DensityUtils.dp2px(36);
        int subWidth = width / descriptions.length;
        int labelOffest = barWidth + DensityUtils.dp2px(6);

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        // Reset on each draw because the ring below leaves markerPaint stroked.
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        AppLog.d("\u753b", "padding     :" + barHeight);
        //drawMarker | range bar
        for (int i = 0; i < colors.length; ++i) {
            linePaint.setStrokeWidth(barHeight * 2);
            linePaint.setColor(colors[i]);
            canvas.drawLine(i * subWidth + padding,
                    barWidth + barHeight,
                    (i + 1) * subWidth + padding,
                    barWidth + barHeight,
                    linePaint);
        }
        //draw label
        textPaint.setTextSize(DensityUtils.sp2px(10));
        textPaint.setColor(getContext().getResources().getColor(R.color.color_gray_666666));
        Paint.FontMetrics labelFm = textPaint.getFontMetrics();
        for (int i = 0; i < labels.length; ++i) {
            canvas.drawText(labels[i], (i + 1) * subWidth + padding - DensityUtils.dp2px(3), -labelFm.top + DensityUtils.dp2px(2), textPaint);
        }
        //draw description
        int padding2 = subWidth / 2 + padding;
        textPaint.setTextSize(DensityUtils.sp2px(10));
        for (int i = 0; i < descriptions.length; ++i) {
            // Descriptions are drawn on one line without wrapping, centred on each segment's
            // midpoint just below the labels' offset.
            canvas.drawText(descriptions[i], subWidth * i + padding2, labelOffest - labelFm.top + DensityUtils.dp2px(2), textPaint);
        }
        //drawMarker | current marker
        float markX = 0f;

        // Returning here still leaves the bar, labels and descriptions already drawn; only the
        // marker is skipped.
        if (selectedIndex < 0) return;

        float[] lines = MeasureItemHelper.INSTANCE.getChartRange(type, maxValue, minValue, model);
        if (lines == null) return;

        if (selectedIndex > 0 && selectedIndex < labels.length) {
            if (currentValue == values[selectedIndex - 1]) {
                markX = padding;
            } else if (currentValue == values[selectedIndex]) {
                markX = padding + subWidth;
            } else {
                if (values[selectedIndex] - values[selectedIndex - 1] < 1) {
                    // Inner segments interpolate between values[selectedIndex-1] and
                    // values[selectedIndex]; e.g. 0.8 to 0.9 with current 0.85 gives padding +
                    // subWidth/2 before the segment shift.
                    markX = padding + subWidth * 10 * (currentValue - values[selectedIndex - 1]) / (10 * (values[selectedIndex] - values[selectedIndex - 1]));
                } else {
                    markX = padding + subWidth * (currentValue - values[selectedIndex - 1]) / (values[selectedIndex] - values[selectedIndex - 1]);
                }
            }
        } else if (selectedIndex == 0) {
            // The first segment is scaled from lines[0] at its left end to values[0] at its right;
            // values at or below lines[0] pin the marker to the left end, e.g. lines[0]=0.6,
            // values[0]=0.8, current 0.7 gives padding + subWidth/2.
            if (currentValue <= lines[0]) {
                markX = padding;
            } else {
                markX = padding + subWidth * (currentValue - lines[0]) / (values[0] - lines[0]);
            }
        } else {
            // The last segment is scaled from the last threshold to lines[1]; values at or above
            // lines[1] pin the marker to the segment's right end.
            if (currentValue >= lines[1]) {
                markX = padding + subWidth;
            } else {
                markX = padding + subWidth * (currentValue - values[values.length - 1]) / (lines[1] - values[values.length - 1]);
            }
        }
        // Offsets above are measured from segment 0's left end, so this moves them into the
        // selected segment.
        markX = markX + subWidth * selectedIndex;
        markerPaint.setColor(Color.WHITE);
        canvas.drawCircle(markX, barWidth + barHeight, DensityUtils.dp2px(4), markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        // setFlags replaces every flag, leaving anti-aliasing as the only one set for the ring.
        markerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStrokeWidth(barHeight);
        markerPaint.setColor(colors[selectedIndex]);
        canvas.drawCircle(markX, barWidth + barHeight, barHeight * 2, markerPaint);
    }
}
