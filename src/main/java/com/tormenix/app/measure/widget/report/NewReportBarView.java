/*
 * Draws a horizontal bar split into equal coloured segments, with formatted threshold labels on
 * the segment boundaries, a wrapped description under each segment, and a ring marking where the
 * current value falls. setReportData copies thresholds, colours, descriptions and the selected
 * segment from a ReportItemData. It also builds one label per threshold according to the mode and
 * measurement type, then invalidates the view. onDraw reads only these stored fields, and
 * descriptions, colors and labels start out null, so the data must be set before the first draw.
 */
package com.tormenix.app.measure.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.other.image.CustomDrawingUtils;

import weight.WeightConverter;

import numbers.NumberUtils;


import measure.MeasureItemHelper;
import settings.UnitSettings;
import utils.UnitUtils;

import logging.AppLog;

import util.DensityUtils;

import report.ReportItemData;

/**
 * Range bar with value labels, segment descriptions and a marker for the current value.
 */
public class NewReportBarView extends View {

    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint markerPaint = new Paint();

    float[] values;
    String[] labels;
    float minValue;
    float maxValue;
    String[] descriptions;
    int[] colors;
    /**
     * Segment holding the current value: 0 is the segment left of the first threshold,
     * labels.length the one right of the last, and any k in between lies between values[k-1] and
     * values[k].
     */
    int selectedIndex;
    float currentValue;
    int type;
    MeasuredDataModel model;
    Context context;

    public NewReportBarView(Context context) {
        this(context, null);
    }

    public NewReportBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewReportBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textPaint.setTextSize(DensityUtils.sp2px(12));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setAntiAlias(true);
        markerPaint.setAntiAlias(true);
    }

    public void setReportData(ReportItemData data) {
        Log.d("dev", "md: " + data.getModel());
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
            String label = null;
            // Mode 1 takes priority over every type branch; the int cast drops the fraction, so
            // 63.8 becomes "63" before the unit name is appended.
            if (data.getMode() == 1) {
                // whole number followed by the unit name
                label = (int) data.getValues()[i] + UnitSettings.getUnitName(data.getUnit(), context);
            } else if (data.getType() == 15 ||
                    data.getType() == 16 ||
                    data.getType() == 12 ||
                    data.getType() == 6 ||
                    data.getType() == 13) {
                // These types show the plain float text, for example 18.5 as "18.5".
                label = String.valueOf(data.getValues()[i]);
            } else if (data.getType() == 1 ||
                    data.getType() == 2 ||
                    data.getType() == 9 ||
                    data.getType() == 10 ||
                    data.getType() == 17 ||
                    data.getType() == 25) {
                MeasuredDataModel measuredDataModel = data.getModel();
                // A null model falls back to flag 0; the flag goes into WeightConverter.convert
                // with the threshold and the user's weight unit before the result is turned into a
                // value and given its unit.
                int isDouble = measuredDataModel != null ? measuredDataModel.getAccuracyFlag() : 0;
                label = WeightConverter.withUnit(WeightConverter
                                .toValue(WeightConverter
                                        .convert(isDouble, data.getValues()[i], UnitSettings.getWeightUnit())),
                        context);
            } else if (data.getType() == 14) {
                // Type 14 labels are fixed to two decimal places.
                label = NumberUtils.format(data.getValues()[i], 2);
            } else {
                if (label == null) {
                    String unit = UnitSettings.getUnitName(data.getUnit(), context);
                    // Any other type is formatted by UnitUtils, using the unit name resolved from
                    // data.getUnit().
                    label = UnitUtils.formatWeightValue(data.getValues()[i], unit, data.getType(), context);
                }
            }
            labels[i] = label;
        }
        selectedIndex = data.getSelectedIndex();
        // Requests a redraw so onDraw picks up the new thresholds and labels.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Horizontal inset on each side; width below subtracts 60dp, twice this padding, so the
        // bar runs from padding to width + padding.
        int padding = DensityUtils.dp2px(30);
        int barHeight = DensityUtils.dp2px(3);
        // barWidth serves as a vertical offset, not a width: the bar's centre line sits at
        // barWidth + barHeight, 24dp from the top, and both marker circles are drawn on that same
        // line.
        int barWidth = barHeight * 7;

        int width = getWidth() - DensityUtils.dp2px(60);
        // Every segment gets the same width whatever the gaps between thresholds; integer division
        // drops the remainder, e.g. 600px over 4 descriptions gives 150px each.
        int subWidth = width / descriptions.length;
        int labelOffest = barWidth + DensityUtils.dp2px(6);

        // Styles are reset on every draw because the end of onDraw leaves markerPaint set to
        // STROKE.
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        AppLog.d("\u753b", "padding     :" + barHeight);
        //drawMarker | range bar
        for (int i = 0; i < colors.length; ++i) {
            // The stroke is twice barHeight thick and centred on the line, so each segment extends
            // barHeight above and below the centre line.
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
            canvas.drawText(labels[i], (i + 1) * subWidth + padding, -(labelFm.top + DensityUtils.dp2px(2)), textPaint);
        }
        //draw description
        int padding2 = subWidth / 2 + padding;
        textPaint.setTextSize(DensityUtils.sp2px(10));
        TextPaint descPaint = new TextPaint(textPaint);
        for (int i = 0; i < descriptions.length; ++i) {
            // Each description is centred on its segment's midpoint (padding2) and wrapped to the
            // segment width, starting below the bar.
            CustomDrawingUtils.drawWrappedText(canvas, descriptions[i],
                    subWidth * i + padding2,
                    labelOffest - labelFm.top,
                    subWidth, descPaint);

        }
        //drawMarker | current marker
        float markX = 1f;
        // The outer segments have only one threshold each, so their far end comes from the chart
        // range; inner segments interpolate between their two thresholds.
        if (selectedIndex == 0 || selectedIndex == labels.length) {
            if (selectedIndex == 0) {
                //if value is less than min value
                if (currentValue < minValue) {
                    float[] lines = MeasureItemHelper.INSTANCE.getChartRange(type, maxValue, minValue, model);
                    if (lines != null) {
                        // The first segment is scaled from lines[0] to values[0]; e.g.
                        // lines[0]=10, values[0]=18.5, current 14.25, subWidth 100 gives padding +
                        // 50. When values[0] <= lines[0] the divisor becomes lines[0], or 1
                        // (markX's starting value) when lines[0] is 0.
                        markX = padding + subWidth * (currentValue - lines[0]) / ((values[0] - lines[0]) <= 0 ? (lines[0] == 0 ? markX : lines[0]) : (values[0] - lines[0]));
                    } else {
                        markX = padding2;
                    }
                } else if (currentValue == minValue) {
                    // Equal to the first threshold puts the marker at the right end of the first
                    // segment, under the first label.
                    markX = padding + subWidth;
                } else {
                    if (values[0] - minValue < 1) {
                        markX = padding + subWidth * 10 * (currentValue - minValue) / (10 * (values[0] - minValue));
                    } else {
                        markX = padding + subWidth * (currentValue - minValue) / (values[0] - minValue);
                    }
                }
            } else {
                //if value is great than max value
                if (currentValue > maxValue) {
                    float[] lines = MeasureItemHelper.INSTANCE.getChartRange(type, maxValue, minValue, model);
                    if (lines != null) {
                        // Offset past the last threshold, divided by the distance to lines[1], or
                        // by lines[1] itself when that distance is not positive.
                        markX = padding + subWidth * (currentValue - values[values.length - 1]) / (((lines[1] - values[values.length - 1]) <= 0 ? lines[1] : (lines[1] - values[values.length - 1])));
                    } else {
                        markX = padding2;
                    }
                } else if (currentValue == maxValue) {
                    // Equal to the last threshold sits at the left end of the last segment, which
                    // after the shift below is the last label's boundary.
                    markX = padding;
                } else {
                    if ((maxValue - values[values.length - 1]) < 1) {
                        markX = subWidth * 10 * (currentValue - values[values.length - 1]) / (10 * (maxValue - values[values.length - 1])) + padding;

                    } else {
                        markX = padding + subWidth * (currentValue - values[values.length - 1]) / (maxValue - values[values.length - 1]);
                    }
                }
            }
        } else {
            if (currentValue == values[selectedIndex - 1]) {
                markX = padding;
            } else if (currentValue == values[selectedIndex]) {
                markX = padding + subWidth;
            } else {
                if (values[selectedIndex] - values[selectedIndex - 1] < 1) {
                    // Linear interpolation between the segment's two thresholds; e.g. 18.5 and 24
                    // with current 21.25 and subWidth 100 gives padding + 50, and the shift for
                    // selectedIndex 1 then adds 100.
                    markX = padding + subWidth * 10 * (currentValue - values[selectedIndex - 1]) / (10 * (values[selectedIndex] - values[selectedIndex - 1]));
                } else {
                    markX = padding + subWidth * (currentValue - values[selectedIndex - 1]) / (values[selectedIndex] - values[selectedIndex - 1]);
                }
            }
        }
        // Every branch above measures from the left end of segment 0, so this moves the offset
        // into the selected segment.
        markX = markX + subWidth * selectedIndex;
        // Clamping keeps the marker on the bar even when the scaled offset falls outside it.
        if (markX < padding) {
            markX = padding;
        } else if (markX > width + padding) {
            markX = width + padding;
        }
        markerPaint.setColor(Color.WHITE);
        // A white disc is drawn first and the coloured ring over it, centred on the bar line.
        canvas.drawCircle(markX, barWidth + barHeight, DensityUtils.dp2px(4), markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(barHeight);
        // The ring takes the selected segment's colour, so colors needs an entry at selectedIndex,
        // including for the segment right of the last threshold.
        markerPaint.setColor(colors[selectedIndex]);
        canvas.drawCircle(markX, barWidth + barHeight, barHeight * 2, markerPaint);
    }
}
