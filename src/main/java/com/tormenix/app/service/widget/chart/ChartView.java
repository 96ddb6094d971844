/*
 * Draws a line chart over 18 sample slots that form three periods of six columns. Slots 6 to 11
 * fill the plot, and the others lie off-screen to the left and right. recalculate scales the
 * samples into points, buildPaths turns them into a line, a gradient fill and dashed links to
 * samples beyond the slots, and onDraw paints the fixed guides, the scrolled content and the fixed
 * value labels. A horizontal drag moves scrollOffset, and a long or quick one animates a
 * six-column shift, rotates the period dates and reports the new outer period to RangeListener.
 * prependSamples and appendSamples slide the slots by six and recalculate.
 */
package com.tormenix.app.service.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import dateutil.DateUtils;

import formatting.ValueFormatter;

import display.Units;

import chartdata.RangeUnit;

import chartdata.Sample;

import chartdata.ValueKey;

import periods.DateRanges;

/**
 * 图表视图。
 */
public class ChartView extends View {


    private PathEffect shortDashEffect;
    private PathEffect longDashEffect;
    /**
     * Radius of each point's outer dot; the inner dot uses half of it and the selected point's
     * disc uses twice it.
     */
    public final static float POINT_RADIUS = Units.dp(3);
    private Context context;
    private float padding;
    private float labelOffset;
    private float topInset;
    /**
     * Width between leftInset and plotRight, covering exactly five column gaps so that six slots
     * fit.
     */
    private float plotWidth;
    /**
     * Distance between adjacent slots, plotWidth / 5; a 300px plot gives 60px columns.
     */
    private float columnWidth;
    /**
     * Pixels per data unit, set in recalculate from plotHeight and the value range; 0 when the
     * range is empty.
     */
    private float pixelsPerValue;
    /**
     * Height seen by the previous updateLayout; only a change of height rebuilds geometry, so a
     * width-only change keeps the old columns.
     */
    private float lastHeight;
    private float plotBottom;
    private float plotHeight;
    private float leftInset;
    private float plotRight;
    /**
     * x of both scale arrows, 50dp from the right edge; the value labels start 9dp to its right.
     */
    private float arrowX;
    /**
     * textPaint is shared by the text, the frame, the arrows and the points, so the draw methods
     * set size, alignment or colour before use; all five paints are recreated in updateLayout.
     */
    Paint textPaint, dashedPaint, guidePaint, linePaint, fillPaint;
    int innerPointColor;

    /**
     * Hit-tests along x only: the first point whose column (half a column either side of its x)
     * contains eventX becomes selected and is reported to the listener; eventY is ignored and
     * scrollOffset is not subtracted.
     */
    private boolean selectPointNear(float eventX, float eventY) {
        float columnRadius = this.columnWidth / 2.0F;

        for(Point point : this.points) {
            if (eventX > point.x - columnRadius && eventX < point.x + columnRadius) {
                this.selectedPoint = point;
                this.postInvalidate();
                this.rangeListener.onPointSelected(point);
                return true;
            }
        }

        return false;
    }

    /**
     * Snaps the content back to its unshifted position at once, without animation.
     */
    private void resetOffset() {
        this.scrollOffset = 0.0F;
        this.invalidate();
    }

    /**
     * Ignored while an animation runs, so a second fling cannot start another shift; onShift
     * becomes the animator's end action and the animation starts from the current drag offset.
     */
    private void startScrollAnimation(Runnable onShift, float endOffset) {
        if (offsetAnimator.running) return;

        offsetAnimator.endAction = onShift;
        offsetAnimator.animate(this.scrollOffset, endOffset);
    }

    /**
     * Earlier data exists if a sample lies beyond the left edge or any of the left slots 0 to 5
     * holds a nonzero value.
     */
    private boolean canShiftBack() {
        return this.leadingSample != null || !this.isEmptyRange(0, 6);
    }

    /**
     * Rebuilds the scale, points, paths and labels from samples; it must run after any change to
     * the samples or to the plot geometry.
     */
    private void recalculate() {
        float maxValue = 0.0F;
        // Starts at Float.MAX_VALUE so the first non-null value replaces it, while maxValue starts
        // at 0, so data with no positive value takes the blank-label branch.
        float minValue = Float.MAX_VALUE;

        for(Sample value : this.samples) {
            if (value != null) {
                if (value.value(this.valueKey) > maxValue) {
                    maxValue = value.value(this.valueKey);
                }

                if (value.value(this.valueKey) < minValue) {
                    minValue = value.value(this.valueKey);
                }
            }
        }

        // An edge sample counts toward the range only when the end slot it borders is empty,
        // because buildPaths draws it only then.
        if (this.samples[0] == null && this.leadingSample != null) {
            if (this.leadingSample.value(this.valueKey) > maxValue) {
                maxValue = this.leadingSample.value(this.valueKey);
            }

            if (this.leadingSample.value(this.valueKey) < minValue) {
                minValue = this.leadingSample.value(this.valueKey);
            }
        }

        if (this.samples[this.samples.length - 1] == null && this.trailingSample != null) {
            if (this.trailingSample.value(this.valueKey) > maxValue) {
                maxValue = this.trailingSample.value(this.valueKey);
            }

            if (this.trailingSample.value(this.valueKey) < minValue) {
                minValue = this.trailingSample.value(this.valueKey);
            }
        }

        // A zero maximum keeps the previous maxValue and minValue fields and only blanks the
        // labels.
        if (maxValue != 0.0F) {
            // A flat series would give a zero range, so it is widened by one unit each way: 5..5
            // becomes 4..6.
            if (maxValue == minValue) {
                ++maxValue;
                --minValue;
            }

            // Pads each side by 2.5 times the range. Values 4 to 10 give margin 15, so maxValue is
            // 25 and minValue is -11, which is then clamped to 0.
            double margin = (maxValue - minValue) * 2.0F / 0.8F;
            maxValue = (float)((double)maxValue + margin);
            minValue = (float)((double)minValue - margin);
            this.maxValue = maxValue;
            this.minValue = minValue;
            if (this.minValue < 0.0F) {
                this.minValue = 0.0F;
            }

            // maxLabel uses the padded maximum and minLabel the clamped minimum, matching the
            // values that createPoint places on topInset and plotBottom.
            this.maxLabel = ValueFormatter.format(maxValue);
            this.minLabel = ValueFormatter.format(this.minValue);
        } else {
            this.maxLabel = "";
            this.minLabel = "";
        }

        // plotHeight 200px over 0..25 gives 8px per unit, so a value of 10 lands 80px above
        // plotBottom.
        this.pixelsPerValue = this.maxValue > this.minValue ? this.plotHeight / (this.maxValue - this.minValue) : 0.0F;
        this.points.clear();
        this.firstPoint = null;
        this.lastPoint = null;
        this.rightEdgePoint = null;
        this.leftEdgePoint = null;
        this.selectedPoint = null;

        // Points are made only for non-null slots, in slot order. selectedPoint ends as the last
        // real point in slots 6 to 11, or null if those slots are empty.
        for(int j = 0; j < this.samples.length; ++j) {
            Sample value = this.samples[j];
            if (value != null) {
                Point newPoint = this.createPoint(j, value.value(this.valueKey));
                this.points.add(newPoint);
                newPoint.sample = this.samples[j];
                if (this.firstPoint == null) {
                    this.firstPoint = newPoint;
                }

                this.lastPoint = newPoint;
                if (j >= 6 && j < 12) {
                    this.selectedPoint = newPoint;
                }
            }
        }

        // buildPaths relies on firstPoint, lastPoint and the scale set above.
        this.buildPaths();

        // The listener hears the default selection, possibly null, after every recalculation, so
        // it must be set before this point.
        rangeListener.onPointSelected(this.selectedPoint);
        updateLabels();
        this.needsLayout = false;
    }

    private void updateLabels() {
        // Period layout: the first period starts at startDate, the second runs from periodStart to
        // middleDate, and the third from the day after middleDate to lastDate; the shift runnables
        // keep these in step later.
        if (periodStart == null) {
            Date startEnd = DateRanges.endOf(startDate, rangeUnit);
            periodStart = DateUtils.addDays(startEnd, 1);
            middleDate = DateRanges.endOf(periodStart, rangeUnit);
            lastDate = DateRanges.endOf(DateUtils.addDays(middleDate, 1), rangeUnit);
        }

        // Weekly ranges get one day-of-month label per slot, 18 in all. labelStartX sits six
        // columns left of leftInset, so label i aligns with createPoint's x for slot i.
        if (rangeUnit == RangeUnit.WEEK) {
            this.axisLabels = new String[18];
            var date = this.startDate;

            for(int i = 0; i < this.axisLabels.length; ++i) {
                this.axisLabels[i] = "" + date.getDate();
                date = DateUtils.addDays(date, 1);
            }

            this.labelStartX = this.leftInset - this.columnWidth * 6.0F;
        } else {
            // Other units get one label per period, formatted from its last day: the day before
            // periodStart, middleDate and lastDate. They are placed six columns apart, starting
            // 75dp left of the plot.
            this.axisLabels = new String[3];
            var beforePeriod = DateUtils.addDays(periodStart, -1);
            this.axisLabels[0] = DateRanges.format(this.context, beforePeriod, this.rangeUnit);
            this.axisLabels[1] = DateRanges.format(this.context, middleDate, this.rangeUnit);
            this.axisLabels[2] = DateRanges.format(this.context, lastDate, this.rangeUnit);
            this.labelStartX = this.leftInset - Units.dp(75.0F);
        }


    }

    /**
     * Returns true only when the height changed, so that onDraw recalculates the points, which
     * store pixel positions that depend on plotHeight and columnWidth.
     */
    private boolean updateLayout(float w, float h) {
        if (lastHeight == h) return false;

        lastHeight = h;
        // Width 320px with 10px padding gives plotWidth 300, plotRight 310 and columnWidth 60, so
        // slot 6 sits at x 10 and slot 11 at x 310.
        this.plotWidth = w - this.padding * 2.0F;
        // Leaves room below the plot for the axis labels (labelOffset) plus two paddings.
        this.plotBottom = h - this.labelOffset - this.padding * 2.0F;
        this.plotHeight = this.plotBottom - this.topInset;

        this.plotRight = w - this.padding;
        this.columnWidth = this.plotWidth / 5.0F;
        this.midLinePath = new Path();
        this.midLinePath.moveTo(this.plotRight, (this.plotBottom + this.topInset) / 2.0F);
        this.midLinePath.lineTo(this.leftInset, (this.plotBottom + this.topInset) / 2.0F);
        float arrowWidth = Units.dp(6.0F);
        this.arrowX = w - Units.dp(50.0F);
        // 1.732 approximates the square root of 3, so with a 6dp half-base each arrow is an
        // equilateral triangle of side 12dp.
        float arrowHeight = arrowWidth * 1.732F;
        this.topArrowPath = new Path();
        this.topArrowPath.moveTo(this.arrowX, this.topInset);
        this.topArrowPath.lineTo(this.arrowX - arrowWidth, this.topInset + arrowHeight);
        this.topArrowPath.lineTo(this.arrowX + arrowWidth, this.topInset + arrowHeight);
        this.topArrowPath.close();
        this.bottomArrowPath = new Path();
        this.bottomArrowPath.moveTo(this.arrowX, this.plotBottom);
        this.bottomArrowPath.lineTo(this.arrowX - arrowWidth, this.plotBottom - arrowHeight);
        this.bottomArrowPath.lineTo(this.arrowX + arrowWidth, this.plotBottom - arrowHeight);
        this.bottomArrowPath.close();
        this.textPaint = new Paint();
        // -1 is opaque white as an ARGB int, and every paint starts white.
        this.textPaint.setColor(-1);
        this.textPaint.setAntiAlias(true);
        this.dashedPaint = new Paint();
        this.dashedPaint.setColor(-1);
        this.dashedPaint.setAntiAlias(true);
        this.dashedPaint.setPathEffect(this.shortDashEffect);
        this.dashedPaint.setStrokeWidth(Units.dp(1.0F));
        this.dashedPaint.setStyle(Paint.Style.STROKE);
        this.guidePaint = new Paint();
        this.guidePaint.setColor(-1);
        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setPathEffect(this.longDashEffect);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.linePaint = new Paint();
        this.linePaint.setColor(-1);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(Units.dp(1.0F));
        // buildPaths gives this paint its shader; a paint recreated here gets one when onDraw
        // recalculates right after.
        this.fillPaint = new Paint();
        this.fillPaint.setColor(-1);
        this.fillPaint.setAntiAlias(true);
        return true;
    }

    /**
     * Returns true when every slot in [from, to) is null or zero, so zero values count as no data.
     */
    private boolean isEmptyRange(int from, int to) {
        for(int i = from; i < to; ++i) {
            Sample sample = this.samples[i];
            if (sample != null && sample.value(this.valueKey) != 0.0F) {
                return false;
            }
        }

        return true;
    }

    private Point createPoint(int index, float value) {
        // Slot 6 lands on leftInset and each slot sits one column further; with columnWidth 60,
        // slot 8 is at leftInset + 120, and slot 0 is 360px left of it.
        float x = this.leftInset + (float)(index - 6) * this.columnWidth;
        // y grows downward from plotBottom as the value rises above minValue.
        float y = this.plotBottom - (value - this.minValue) * this.pixelsPerValue;
        return new Point(x, y);
    }

    /**
     * A rightward swipe: with no earlier data the content snaps back; otherwise it animates right
     * by six columns, plotWidth plus one column, to bring the left period into view.
     */
    private void shiftToEarlier() {
        if (!canShiftBack()) {
            resetOffset();
            return;
        }

        this.startScrollAnimation(new Runnable() {
            @Override
            public void run() {
                // At the end of the animation each period boundary takes the one before it, and
                // startDate moves back one range unit; the listener gets the new first period's
                // start and end.
                ChartView.this.lastDate = ChartView.this.middleDate;
                ChartView.this.middleDate = DateUtils.addDays(ChartView.this.periodStart, -1);
                ChartView.this.periodStart = ChartView.this.startDate;
                ChartView.this.startDate = DateRanges.shift(ChartView.this.startDate, ChartView.this.rangeUnit, -1);
                Date startEnd = DateRanges.endOf(ChartView.this.startDate, ChartView.this.rangeUnit);
                ChartView.this.rangeListener.onStartRangeChanged(ChartView.this.startDate, startEnd);
            }
        }, this.plotWidth + this.columnWidth);
    }

    /**
     * Mirror of shiftToEarlier: animates left by six columns, then moves every boundary one period
     * forward and reports the new last period to onEndRangeChanged.
     */
    private void shiftToLater() {
        if (!canShiftForward()) {
            resetOffset();
            return;
        }

        this.startScrollAnimation(new Runnable() {
            @Override
            public void run() {
                ChartView.this.startDate = ChartView.this.periodStart;
                ChartView.this.periodStart = DateUtils.addDays(ChartView.this.middleDate, 1);
                ChartView.this.middleDate = ChartView.this.lastDate;
                Date nextStart = DateUtils.addDays(ChartView.this.lastDate, 1);
                ChartView.this.lastDate = DateRanges.endOf(nextStart, ChartView.this.rangeUnit);
                ChartView.this.rangeListener.onEndRangeChanged(nextStart, ChartView.this.lastDate);
            }
        }, -this.plotWidth - this.columnWidth);
    }

    /**
     * Later data exists if a sample lies beyond the right edge or any of the right slots 12 to 17
     * is nonzero.
     */
    private boolean canShiftForward() {
        return trailingSample != null || !isEmptyRange(12, samples.length);
    }

    /**
     * Uses content coordinates, so it must run inside the translated canvas; the dashed connectors
     * are drawn only when buildPaths made them.
     */
    void drawLineAndFill(Canvas canvas) {
        Paint paint = this.linePaint;
        canvas.drawPath(this.linePath, paint);
        paint = this.fillPaint;
        canvas.drawPath(this.fillPath, paint);
        paint = this.guidePaint;
        if (this.leftEdgePath != null) {
            canvas.drawPath(this.leftEdgePath, paint);
        }

        if (this.rightEdgePath != null) {
            canvas.drawPath(this.rightEdgePath, paint);
        }

    }

    /**
     * Moves slots 0 to 11 to 6 to 17 and fills slots from 0 with newSamples. The dropped slots 12
     * to 17 hand their lowest-index non-null sample to trailingSample, so if slots 13 and 15 were
     * set, slot 13's sample is kept.
     */
    public void prependSamples(Sample[] newSamples, Sample leading) {
        Sample[] samp = new Sample[this.samples.length];
        Sample lastSamp = null;

        int i;
        // The downward loop leaves lastSamp at the dropped sample nearest the new right edge.
        for(i = this.samples.length - 1; i >= 0; --i) {
            Sample sample = this.samples[i];
            if (sample != null) {
                if (i >= this.samples.length - 6) {
                    lastSamp = sample;
                } else {
                    samp[i + 6] = sample;
                }
            }
        }

        // If the dropped period was empty, the previous trailingSample stays.
        if (lastSamp != null) {
            this.trailingSample = lastSamp;
        }

        // More than six new samples would overwrite shifted ones, and more than 18 throw.
        System.arraycopy(newSamples, 0, samp, 0, newSamples.length);
        this.samples = samp;
        this.leadingSample = leading;
        this.recalculate();
        this.postInvalidate();
    }

    /**
     * Moves slots 6 to 17 to 0 to 11 and fills slots from 12 with newSamples. The highest-index
     * non-null sample among the dropped slots 0 to 5 becomes leadingSample, and the old one stays
     * if they were all empty.
     */
    public void appendSamples(Sample[] newSamples, Sample trailing) {
        Sample[] samp = new Sample[this.samples.length];
        Sample lastSamp = null;

        for(int i = 0; i < this.samples.length; ++i) {
            Sample sample = this.samples[i];
            if (sample != null) {
                if (i < 6) {
                    lastSamp = sample;
                } else {
                    samp[i - 6] = sample;
                }
            }
        }

        if (lastSamp != null) {
            this.leadingSample = lastSamp;
        }

        // More than six new samples would run past the 18-slot array and throw.
        System.arraycopy(newSamples, 0, samp, 12, newSamples.length);
        this.samples = samp;
        this.trailingSample = trailing;
        this.recalculate();
        this.postInvalidate();
    }

    /**
     * Weekly labels are 13sp and centred on their slot. Other units draw right-aligned 20sp
     * labels, one every six columns. Null labels are skipped but still advance x.
     */
    void drawAxisLabels(Canvas canvas) {
        Paint paint = this.textPaint;
        if (this.axisLabels != null) {
            paint.setColor(-1);
            float labelX;
            if (this.rangeUnit == RangeUnit.WEEK) {
                paint.setTextSize(Units.sp(13.0F));
                labelX = this.labelStartX;
                float labelY = this.plotBottom + paint.getTextSize();
                paint.setTextAlign(Paint.Align.CENTER);
                String[] labels = this.axisLabels;
                int count = labels.length;

                for(int i = 0; i < count; ++i) {
                    String l = labels[i];
                    if (l != null) {
                        canvas.drawText(l, labelX, labelY, paint);
                    }

                    labelX += this.columnWidth;
                }

                // Leaves the shared paint at 15sp, left-aligned, for later users.
                paint.setTextSize(Units.sp(15.0F));
                paint.setTextAlign(Paint.Align.LEFT);
            } else {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(Units.sp(20.0F));
                labelX = this.labelStartX;
                // labelWidth holds the text baseline, one text size below plotBottom.
                float labelWidth = this.plotBottom + paint.getTextSize();
                String[] labels = this.axisLabels;
                int count = labels.length;

                for(int i = 0; i < count; ++i) {
                    String l = labels[i];
                    if (l != null) {
                        canvas.drawText(l, labelX, labelWidth, paint);
                    }

                    labelX += this.plotWidth + this.columnWidth;
                }

            }
        }
    }

    /**
     * Drawn before the translate, so the frame, the arrows and the dashed midline stay fixed while
     * the content scrolls; the arrows are filled because textPaint keeps its default fill style.
     */
    void drawGuides(Canvas canvas) {
        Paint paint = this.textPaint;
        paint.setStrokeWidth(Units.dp(2.0F));
        canvas.drawLine(this.leftInset, this.topInset, this.plotRight, this.topInset, paint);
        canvas.drawLine(this.leftInset, this.plotBottom, this.plotRight, this.plotBottom, paint);
        canvas.drawPath(this.topArrowPath, paint);
        canvas.drawPath(this.bottomArrowPath, paint);
        paint = this.dashedPaint;
        canvas.drawPath(this.midLinePath, paint);
    }

    /**
     * Drawn after the canvas restore so the scale labels stay beside the fixed arrows; both labels
     * are null until the first recalculate and are skipped.
     */
    void drawValueLabels(Canvas canvas) {
        Paint paint = this.textPaint;
        if (this.maxLabel != null) {
            paint.setTextSize(Units.sp(10.0F));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(this.maxLabel, this.arrowX + Units.dp(9.0F), this.topInset + Units.dp(11.0F), paint);
        }

        if (this.minLabel != null) {
            paint.setTextSize(Units.sp(10.0F));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(this.minLabel, this.arrowX + Units.dp(9.0F), this.plotBottom - Units.dp(3.0F), paint);
        }

    }

    /**
     * The selected point is drawn last as a white disc of twice the radius, covering its own inner
     * dot.
     */
    void drawPoints(Canvas canvas) {
        Paint paint = this.textPaint;
        Iterator<Point> iterator = this.points.iterator();

        Point point;
        while(iterator.hasNext()) {
            point = (Point)iterator.next();
            paint.setColor(-1);
            canvas.drawCircle(point.x, point.y, ChartView.POINT_RADIUS, paint);
            paint.setColor(this.innerPointColor);
            canvas.drawCircle(point.x, point.y, ChartView.POINT_RADIUS / 2.0F, paint);
        }

        paint.setColor(-1);
        if (this.selectedPoint != null) {
            point = this.selectedPoint;
            canvas.drawCircle(point.x, point.y, ChartView.POINT_RADIUS * 2.0F, paint);
        }

    }

    /**
     * Returns this for chaining.
     */
    public ChartView setRangeListener(RangeListener l) {
        this.rangeListener = l;
        return this;
    }

    /**
     * Dashes are 2dp on and 2dp off for the midline and 4dp on and 5dp off for the edge
     * connectors; sizes that depend on the view's dimensions wait for updateLayout in onDraw.
     */
    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dash = Units.dp(2.0F);
        this.shortDashEffect = new DashPathEffect(new float[]{dash, dash}, 1.0F);
        dash = Units.dp(4.0F);
        float gap = Units.dp(5.0F);
        this.longDashEffect = new DashPathEffect(new float[]{dash, gap}, 1.0F);
        this.context = context;
        this.padding = Units.dp(10.0F);
        this.topInset = this.padding / 2.0F;
        this.leftInset = this.padding;
        this.labelOffset = Units.dp(17.0F);
        offsetAnimator = new OffsetAnimator(this);
    }

    /**
     * Builds the edge connectors, the polyline and a closed fill polygon, then fits the fill
     * gradient to the vertical extent of what was drawn.
     */
    void buildPaths() {
            this.leftEdgePath = null;
            this.rightEdgePath = null;
            Sample newSamples;

            // leadingSample is placed at slot 0 only when that slot has no sample of its own, and
            // is linked to the first real point.
            if (this.samples[0] == null && this.leadingSample != null) {
                newSamples = this.leadingSample;
                this.leftEdgePoint = this.createPoint(0, newSamples.value(this.valueKey));
                if (this.firstPoint != null) {
                    this.leftEdgePath = new Path();
                    this.leftEdgePath.moveTo(this.leftEdgePoint.x, this.leftEdgePoint.y);
                    this.leftEdgePath.lineTo(this.firstPoint.x, this.firstPoint.y);
                }
            }

            if (this.samples[this.samples.length - 1] == null && this.trailingSample != null) {
                newSamples = this.trailingSample;
                this.rightEdgePoint = this.createPoint(this.samples.length - 1, newSamples.value(this.valueKey));
                // With no real points the right connector falls back to the left edge point,
                // joining the two edge samples directly.
                if (this.lastPoint == null) {
                    this.lastPoint = this.leftEdgePoint;
                }

                if (this.lastPoint != null) {
                    this.rightEdgePath = new Path();
                    this.rightEdgePath.moveTo(this.rightEdgePoint.x, this.rightEdgePoint.y);
                    this.rightEdgePath.lineTo(this.lastPoint.x, this.lastPoint.y);
                }
            }

            this.linePath = new Path();
            this.fillPath = new Path();
            // Without a left edge point the bounds start at the plot frame, so the fill reaches at
            // least plotBottom; with one, they start at its y and the fill bottoms out at the
            // lowest drawn value.
            float minY = this.leftEdgePoint == null ? this.topInset : this.leftEdgePoint.y;
            float maxY = this.leftEdgePoint == null ? this.plotBottom : this.leftEdgePoint.y;
            if (this.firstPoint != null) {
                this.linePath.moveTo(this.firstPoint.x, this.firstPoint.y);
            }

            if (this.leftEdgePoint != null) {
                this.fillPath.moveTo(this.leftEdgePoint.x, this.leftEdgePoint.y);
            } else if (this.firstPoint != null) {
                this.fillPath.moveTo(this.firstPoint.x, this.firstPoint.y);
            }

            // A single point adds no segment to linePath, only its moveTo; the fill still passes
            // through it.
            if(this.points.size() == 1){
                fillPath.lineTo(this.firstPoint.x, firstPoint.y);
                minY = firstPoint.y < minY ? firstPoint.y : minY;
                maxY = firstPoint.y > maxY ? firstPoint.y : maxY;
            }else{
                for(int i = 0; i < this.points.size(); ++i) {
                    Point point = (Point)this.points.get(i);
                    minY = point.y < minY ? point.y : minY;
                    maxY = point.y > maxY ? point.y : maxY;
                    this.linePath.lineTo(point.x, point.y);
                    this.fillPath.lineTo(point.x, point.y);
                }
            }

            // The fill drops to maxY, the lowest screen position reached, and then runs back to
            // the starting x, so it covers the area under the line and the edge segments.
            if (this.rightEdgePoint != null) {
                minY = this.rightEdgePoint.y < minY ? this.rightEdgePoint.y : minY;
                maxY = this.rightEdgePoint.y > maxY ? this.rightEdgePoint.y : maxY;
                this.fillPath.lineTo(this.rightEdgePoint.x, this.rightEdgePoint.y);
                this.fillPath.lineTo(this.rightEdgePoint.x, maxY);
            } else if (this.lastPoint != null) {
                this.fillPath.lineTo(this.lastPoint.x, maxY);
            }

            if (this.leftEdgePoint != null) {
                this.fillPath.lineTo(this.leftEdgePoint.x, maxY);
            } else if (this.firstPoint != null) {
                this.fillPath.lineTo(this.firstPoint.x, maxY);
            }

            this.fillPath.close();
            // The vertical gradient spans minY to maxY between two fixed colours and repeats
            // beyond that span.
            LinearGradient grad = new LinearGradient(0.0F, minY, 0.0F, maxY, new int[]{1627389951, 16777215}, (float[])null, Shader.TileMode.REPEAT);
            if (this.fillPaint != null) {
                this.fillPaint.setShader(grad);
            }
        }

    @Override
    protected void onDraw(Canvas canvas) {
        // A height change forces a recalculate because the points store pixel positions.
        if (this.updateLayout(this.getWidth(), this.getHeight())) {
            this.needsLayout = true;
        }
        if (this.needsLayout) {
            this.recalculate();
        }

        // The frame and value labels are untranslated, while the line, points and axis labels
        // shift by scrollOffset between save and restore.
        this.drawGuides(canvas);
        canvas.save();
        canvas.translate(this.scrollOffset, 0.0F);
        this.drawLineAndFill(canvas);
        this.drawPoints(canvas);
        this.drawAxisLabels(canvas);
        canvas.restore();
        this.drawValueLabels(canvas);
    }

    /**
     * Only stores the offset; moveOffset adds the invalidate for drags.
     */
    void setOffset(float offset) {
        this.scrollOffset = offset;
    }

    /**
     * onTouchEvent passes the drag's total x and y displacement. A mostly horizontal drag shifts
     * beyond 10dp, or above 0.3dp per millisecond since touch down: 8dp in 20ms gives 0.4 and
     * shifts, 8dp in 40ms gives 0.2 and does not. Returns true whenever a shift was attempted,
     * even if it then snaps back for lack of data.
     */
    public boolean handleFling(float xVelocity, float yVelocity) {
        if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
            boolean shouldShift = false;
            if (Math.abs(xVelocity) > Units.dp(10.0F)) {
                shouldShift = true;
            } else {
                float density = Units.dp(1.0F);
                float duration = (float)(System.currentTimeMillis() - this.touchDownTime);
                float velocity = Math.abs(xVelocity) / density / duration;
                if (velocity > 0.3) {
                    shouldShift = true;
                }
            }

            if (shouldShift) {
                // A positive x means the finger moved right, which reveals earlier data.
                if (xVelocity > 0.0F) {
                    this.shiftToEarlier();
                } else {
                    this.shiftToLater();
                }
            }

            return shouldShift;
        } else {
            return false;
        }
    }

    /**
     * Set by onDraw after a layout change and cleared by recalculate.
     */
    private boolean needsLayout = false;

    private float maxValue;
    private float minValue;

    /**
     * Three periods of six slots: 0 to 5 earlier, 6 to 11 visible, 12 to 17 later; null marks a
     * slot without data.
     */
    private Sample[] samples = new Sample[18];
    /**
     * Positions of the non-null slots in slot order, rebuilt by each recalculate.
     */
    private List<Point> points = new ArrayList<>(18);

    private Point lastPoint, firstPoint, selectedPoint, rightEdgePoint, leftEdgePoint;
    private Path topArrowPath, bottomArrowPath, midLinePath, rightEdgePath, leftEdgePath, linePath, fillPath;
    private String maxLabel, minLabel;

    /**
     * Samples just beyond the 18 slots, used for the dashed connectors and the value range only
     * when the end slot they border is empty.
     */
    private Sample trailingSample;
    private Sample leadingSample;

    /**
     * While its running flag is set, touches and further shifts are ignored.
     */
    final OffsetAnimator offsetAnimator;
    private ScrollView parentScrollView;
    /**
     * Position of the previous event, for the direction test in ACTION_MOVE.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Where the gesture began; the drag offset and the fling displacement are measured from here.
     */
    private float downX;
    private float downY;
    private long touchDownTime;
    private RangeUnit rangeUnit;
    /**
     * Picks which value of each Sample is plotted.
     */
    private ValueKey valueKey;
    private Date startDate;
    private RangeListener rangeListener;

    private float labelStartX;  // 标签的起始 X 坐标
    private String[] axisLabels;

    private float scrollOffset;   // 图表滚动的偏移量
    /**
     * Boundaries of the later periods, derived from startDate when periodStart is null and rotated
     * by the shift runnables.
     */
    private Date periodStart, middleDate, lastDate;

    /**
     * The range callbacks receive the period that became the first or last one after a shift;
     * onPointSelected gets a tapped point or the default selection, which may be null.
     */
    public interface RangeListener {
        void onStartRangeChanged(Date start, Date end);

        void onEndRangeChanged(Date start, Date end);

        void onPointSelected(Point point);
    }

    /**
     * true lets the parent (parentScrollView if set, else the direct parent) intercept touches for
     * vertical scrolling; false keeps a horizontal drag in this view.
     */
    private void setParentScrollAble(boolean flag) {
        ViewParent parent = parentScrollView != null ? parentScrollView : getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    private void moveOffset(float distance) {
        this.setOffset(distance);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false during a shift leaves the gesture unconsumed; otherwise every event is
        // consumed.
        if (offsetAnimator.running) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownTime = System.currentTimeMillis();
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // if 垂直方向的距离变化更大，setParentScrollAble(true)
                float Xchange = event.getX() - lastTouchX;
                float Ychange = event.getY() - lastTouchY;
                // Direction is judged against the previous event, so a gesture can switch between
                // page scrolling and chart dragging midway, while the offset is the total x since
                // touch down.
                if (Math.abs(Ychange) > Math.abs(Xchange)) {
                    setParentScrollAble(true);
                } else {
                    setParentScrollAble(false);
                    var offset = event.getX() - this.downX;
                    moveOffset(offset);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                float moveX = event.getX() - this.downX;

                if (Math.abs(moveX) < Units.dp(4.0F) && currentTime - this.touchDownTime < 100L) {    // 如果滑动距离小于4dp，并且 点击时间间隔小于 100ms，则就是点击事件
                    this.selectPointNear(event.getX(), event.getY());
                    this.resetOffset();
                } else if (!handleFling(moveX, event.getY() - this.downY)) {
                    this.resetOffset();
                }
                break;
            default:
                break;

        }

        // Stored for every action, including DOWN, so the first MOVE compares against the
        // touch-down point.
        this.lastTouchX = event.getX();
        this.lastTouchY = event.getY();

        return true;
    }
}
