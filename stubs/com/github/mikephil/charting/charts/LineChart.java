// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart with an x axis, a left and a right y axis and limit lines. The visible x range can
 * be capped (setVisibleXRangeMaximum); the window is then dragged sideways. A tap selects the
 * nearest point and shows the marker there.
 */
public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private float maxVisibleRange = Float.NaN;
    private float lowX;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    protected ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;

    public LineChart(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new TouchHandler());
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new TouchHandler());
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new TouchHandler());
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    /**
     * The scale and pinch flags are only stored here, because this stub has no pinch or scale
     * gesture; the library zooms by pinching, with scaling on by default.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public boolean isScaleXEnabled() { return scaleXEnabled; }

    public boolean isScaleYEnabled() { return scaleYEnabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public boolean isPinchZoomEnabled() { return pinchZoom; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    /** Extra space (dp) around the plot, added to the space the labels need. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** At most this many x units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        maxVisibleRange = range;
        clampWindow();
        invalidate();
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        maxVisibleRange = Float.NaN;
        lowX = xAxis.getAxisMinimum();
        invalidate();
    }

    /** Moves the window so that its left edge is at x (kept inside the x range). */
    public void moveViewToX(float x) {
        lowX = x;
        clampWindow();
        invalidate();
    }

    public float getVisibleXRange() {
        float total = xAxis.getAxisRange();
        return Float.isNaN(maxVisibleRange) ? total : Math.min(maxVisibleRange, total);
    }

    public float getLowestVisibleX() { return Math.max(xAxis.getAxisMinimum(), lowX); }

    public float getHighestVisibleX() { return Math.min(xAxis.getAxisMaximum(), lowX + getVisibleXRange()); }

    public float getXChartMin() { return xAxis.getAxisMinimum(); }

    public float getXChartMax() { return xAxis.getAxisMaximum(); }

    /**
     * Only the left axis is read here, while the library returns the lower minimum of the two y
     * axes; getYChartMax likewise reads only the left axis, where the library takes the higher
     * maximum.
     */
    public float getYChartMin() { return axisLeft.getAxisMinimum(); }

    public float getYChartMax() { return axisLeft.getAxisMaximum(); }

    private void clampWindow() {
        float max = xAxis.getAxisMaximum() - getVisibleXRange();
        if (lowX > max) lowX = max;
        if (lowX < xAxis.getAxisMinimum()) lowX = xAxis.getAxisMinimum();
    }

    @Override
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax());
        calcYAxis(axisLeft);
        calcYAxis(axisRight);
        clampWindow();
        computeOffsets();
    }

    private void calcYAxis(YAxis axis) {
        YAxis.AxisDependency dep = axis.getAxisDependency();
        if (data.hasDataFor(dep)) {
            axis.calculate(data.getYMin(dep), data.getYMax(dep));
        } else {
            // An axis without its own data follows the other axis's data, like the library.
            YAxis.AxisDependency other = dep == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
            axis.calculate(data.getYMin(other), data.getYMax(other));
        }
    }

    private void applyText(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    private float widestYLabel(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        applyText(axis);
        float widest = 0f;
        for (float v : yLabelValues(axis)) {
            widest = Math.max(widest, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return widest + dp(axis.getXOffset()) + dp(5f);
    }

    private float widestOutsideLimitLabel(YAxis axis) {
        float widest = 0f;
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled() || l.getLabel().isEmpty()) continue;
            LimitLine.LimitLabelPosition p = l.getLabelPosition();
            if (p == LimitLine.LimitLabelPosition.OUTSIDE_RIGHT_TOP || p == LimitLine.LimitLabelPosition.OUTSIDE_RIGHT_BOTTOM) {
                textPaint.setTextSize(dp(l.getTextSize()));
                widest = Math.max(widest, textPaint.measureText(l.getLabel()) + dp(l.getXOffset()) + dp(axis.getXOffset()));
            }
        }
        return widest;
    }

    protected void computeOffsets() {
        // Each side gets at least 8 dp here, while the library's default minimum offset is 15 dp.
        float left = Math.max(dp(8f), widestYLabel(axisLeft));
        float right = Math.max(dp(8f), Math.max(widestYLabel(axisRight), widestOutsideLimitLabel(axisRight)));
        right = Math.max(right, widestOutsideLimitLabel(axisLeft));
        float top = dp(8f);
        float bottom = dp(8f);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            applyText(xAxis);
            float labelHeight = textPaint.getFontSpacing() + dp(xAxis.getYOffset());
            XAxis.XAxisPosition pos = xAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += labelHeight;
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += labelHeight;
        }
        viewPortHandler.restrainViewPort(left + dp(extraLeft), top + dp(extraTop), right + dp(extraRight), bottom + dp(extraBottom));
    }

    /** Pixel x of an x value in the current window. */
    public float xToPixel(float x) {
        float range = getVisibleXRange();
        if (range <= 0f) range = 1f;
        return viewPortHandler.contentLeft() + (x - lowX) / range * viewPortHandler.contentWidth();
    }

    /** x value under a pixel x. */
    public float pixelToX(float px) {
        float range = getVisibleXRange();
        return lowX + (px - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * range;
    }

    /** Pixel y of a value on the given axis. */
    public float yToPixel(float y, YAxis axis) {
        float range = axis.getAxisRange();
        if (range <= 0f) range = 1f;
        return viewPortHandler.contentBottom() - (y - axis.getAxisMinimum()) / range * viewPortHandler.contentHeight();
    }

    /**
     * Y labels are always spaced evenly from minimum to maximum, as if labels were forced; the
     * library rounds the step to a nice interval and applies granularity unless labels are forced.
     */
    private float[] yLabelValues(YAxis axis) {
        int count = axis.getLabelCount();
        float[] values = new float[count];
        float min = axis.getAxisMinimum();
        float step = (axis.getAxisMaximum() - min) / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = min + step * i;
        }
        return values;
    }

    /** Label positions of the x axis over the visible window. */
    private List<Float> xLabelValues() {
        List<Float> result = new ArrayList<>();
        float low = getLowestVisibleX();
        float high = getHighestVisibleX();
        int count = xAxis.getLabelCount();
        double range = Math.abs(high - low);
        if (count <= 0 || range <= 0 || Double.isInfinite(range)) {
            return result;
        }
        if (xAxis.isForceLabelsEnabled()) {
            double step = range / (count - 1);
            for (int i = 0; i < count; i++) result.add((float) (low + step * i));
            return result;
        }
        double interval = niceNumber(range / count);
        if (xAxis.isGranularityEnabled() && interval < xAxis.getGranularity()) {
            interval = xAxis.getGranularity();
        }
        double magnitude = niceNumber(Math.pow(10, (int) Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        if (interval <= 0) return result;
        double first = Math.ceil(low / interval) * interval;
        for (double v = first; v <= high + 1e-6 && result.size() < 100; v += interval) {
            result.add((float) (v == 0.0 ? 0.0 : v));
        }
        return result;
    }

    /** The number rounded to its first significant digit, rounding up (like the library). */
    private static double niceNumber(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) return 0.0;
        double d = Math.ceil(Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        double magnitude = Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeOffsets();
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, fillPaint);
        }
        drawGrid(canvas);
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, axisLeft);
        if (axisRight.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, axisRight);
        drawData(canvas);
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, axisLeft);
        if (!axisRight.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, axisRight);
        drawAxes(canvas);
        drawHighlightAndMarker(canvas);
        if (drawBorders) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(null);
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(dp(1f));
            canvas.drawRect(content, linePaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            linePaint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            for (float v : xLabelValues()) {
                float px = xToPixel(v);
                canvas.drawLine(px, c.top, px, c.bottom, linePaint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            linePaint.setColor(axis.getGridColor());
            linePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
            for (float v : yLabelValues(axis)) {
                float py = yToPixel(v, axis);
                canvas.drawLine(c.left, py, c.right, py, linePaint);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        if (xAxis.isEnabled()) {
            XAxis.XAxisPosition pos = xAxis.getPosition();
            // BOTTOM_INSIDE and TOP_INSIDE only pick the edge for the line and labels, and the
            // labels are still drawn outside the content area; the library draws labels in those
            // positions inside it.
            boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
            boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED || pos == XAxis.XAxisPosition.TOP_INSIDE;
            if (xAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(xAxis.getAxisLineColor());
                linePaint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
                if (bottom) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, linePaint);
                if (top) canvas.drawLine(c.left, c.top, c.right, c.top, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                applyText(xAxis);
                textPaint.setTextAlign(Paint.Align.CENTER);
                float gap = dp(xAxis.getYOffset());
                for (float v : xLabelValues()) {
                    String label = xAxis.getFormattedLabel(v);
                    if (label == null || label.isEmpty()) continue;
                    float px = xToPixel(v);
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        float half = textPaint.measureText(label) / 2f;
                        px = Math.max(half, Math.min(getWidth() - half, px));
                    }
                    if (bottom) canvas.drawText(label, px, c.bottom + gap - textPaint.ascent(), textPaint);
                    if (top) canvas.drawText(label, px, c.top - gap - textPaint.descent(), textPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float lineX = left ? c.left : c.right;
            if (axis.isDrawAxisLineEnabled()) {
                linePaint.setColor(axis.getAxisLineColor());
                linePaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
                canvas.drawLine(lineX, c.top, lineX, c.bottom, linePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                applyText(axis);
                textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float gap = dp(axis.getXOffset()) + dp(5f) / 2f;
                for (float v : yLabelValues(axis)) {
                    String label = axis.getFormattedLabel(v);
                    if (label == null || label.isEmpty()) continue;
                    float py = yToPixel(v, axis) + textPaint.getTextSize() / 3f;
                    canvas.drawText(label, left ? lineX - gap : lineX + gap, py, textPaint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() && axis.getLimitLines().isEmpty()) return;
        RectF c = viewPortHandler.getContentRect();
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float py = yToPixel(l.getLimit(), axis);
            boolean full = l.getAxisLimitType() == LimitLine.AxisLimitType.HORIZONTAL_FULL;
            float startX = full ? 0f : c.left;
            float endX = full ? getWidth() : c.right;
            if (l.getLineColor() != 0) {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(l.getLineColor());
                linePaint.setStrokeWidth(dp(l.getLineWidth()));
                linePaint.setPathEffect(l.getDashPathEffect());
                Path path = new Path();
                path.moveTo(c.left, py);
                path.lineTo(c.right, py);
                canvas.drawPath(path, linePaint);
                linePaint.setPathEffect(null);
            }
            Bitmap bitmap = l.getBitmap();
            if (bitmap != null) {
                float bx = c.left + dp(2f);
                float by = l.getBitmapPosition() == LimitLine.LimitBitmapPosition.LEFT_BOTTOM ? py : py - bitmap.getHeight();
                canvas.drawBitmap(bitmap, bx, by, null);
            }
            String label = l.getLabel();
            if (label.isEmpty()) continue;
            textPaint.setTextSize(dp(l.getTextSize()));
            textPaint.setColor(l.getTextColor());
            textPaint.setTypeface(l.getTypeface());
            float xOff = dp(l.getXOffset());
            float yOff = dp(l.getYOffset()) + dp(l.getLineWidth());
            switch (l.getLabelPosition()) {
                case OUTSIDE_RIGHT_TOP:
                case OUTSIDE_RIGHT_BOTTOM: {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    float x = c.right + xOff + dp(axis.getXOffset());
                    canvas.drawText(label, Math.min(x, endX - textPaint.measureText(label)), py + textPaint.getTextSize() / 3f, textPaint);
                    break;
                }
                case LEFT_TOP:
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, startX + xOff, py - yOff, textPaint);
                    break;
                case LEFT_BOTTOM:
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, startX + xOff, py + yOff + textPaint.getTextSize(), textPaint);
                    break;
                case RIGHT_BOTTOM:
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, c.right - xOff, py + yOff + textPaint.getTextSize(), textPaint);
                    break;
                default:
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, c.right - xOff, py - yOff, textPaint);
                    break;
            }
        }
    }

    private void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        int save = canvas.save();
        canvas.clipRect(c.left, 0, c.right, getHeight());
        float low = getLowestVisibleX();
        float high = getHighestVisibleX();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            YAxis axis = getAxis(set.getAxisDependency());
            List<Entry> values = set.getValues();
            // One point beyond each edge keeps the line running off the window.
            int from = 0;
            int to = values.size() - 1;
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getX() < low) from = i;
                if (values.get(i).getX() > high) { to = i; break; }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(null);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            // Every mode except STEPPED is drawn as straight segments, whereas the library draws
            // its bezier modes as curves; this stub also draws no area fill under the line, which
            // the library draws when filling is turned on.
            if (to > from && set.getLineWidth() > 0f) {
                Path path = new Path();
                for (int i = from; i <= to; i++) {
                    Entry e = values.get(i);
                    float px = xToPixel(e.getX());
                    float py = yToPixel(e.getY(), axis);
                    if (i == from) {
                        path.moveTo(px, py);
                    } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                        path.lineTo(px, yToPixel(values.get(i - 1).getY(), axis));
                        path.lineTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                canvas.drawPath(path, linePaint);
            }
            for (int i = from; i <= to; i++) {
                Entry e = values.get(i);
                if (e.getX() < low || e.getX() > high) continue;
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY(), axis);
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), fillPaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        fillPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), fillPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler);
                    if (text != null && !text.isEmpty()) {
                        textPaint.setTextSize(dp(set.getValueTextSize()));
                        textPaint.setColor(set.getValueTextColor());
                        textPaint.setTypeface(null);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        float lift = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f;
                        canvas.drawText(text, px, py - lift - dp(4f), textPaint);
                    }
                }
            }
        }
        canvas.restoreToCount(save);
    }

    private void drawHighlightAndMarker(Canvas canvas) {
        Entry e = getHighlightedEntry();
        if (e == null) {
            onMarkerHidden();
            return;
        }
        LineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        float px = xToPixel(e.getX());
        float py = yToPixel(e.getY(), getAxis(set.getAxisDependency()));
        RectF c = viewPortHandler.getContentRect();
        if (px < c.left - 1f || px > c.right + 1f) {
            onMarkerHidden();
            return;
        }
        highlighted.setDraw(px, py);
        if (set.isHighlightEnabled()) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(null);
            linePaint.setColor(set.getHighLightColor());
            linePaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(px, c.top, px, c.bottom, linePaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(c.left, py, c.right, py, linePaint);
        }
        IMarker marker = getMarker();
        if (isDrawMarkersEnabled() && marker != null) {
            marker.refreshContent(e, highlighted);
            marker.draw(canvas, px, py);
        } else {
            onMarkerHidden();
        }
    }

    /** Called when no marker is drawn in this frame. */
    protected void onMarkerHidden() {
    }

    /** Selects the point nearest to a tap, or clears the selection when the same point is tapped. */
    protected void onTapped(float x, float y) {
        if (!isHighlightPerTapEnabled() || data == null) return;
        RectF c = viewPortHandler.getContentRect();
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        float low = getLowestVisibleX();
        float high = getHighestVisibleX();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            YAxis axis = getAxis(set.getAxisDependency());
            for (Entry e : set.getValues()) {
                if (e.getX() < low || e.getX() > high) continue;
                float dx = xToPixel(e.getX()) - x;
                float dy = yToPixel(e.getY(), axis) - y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        if (best == null || x < c.left - dp(20f) || x > c.right + dp(20f) || (highlighted != null && highlighted.equalTo(best))) {
            highlightValue(null, true);
        } else {
            highlightValue(best, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || data == null) {
            return false;
        }
        OnChartGestureListener l = getOnChartGestureListener();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (l != null) l.onChartGestureStart(event, lastGesture);
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
            if (l != null) l.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    private class TouchHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled || getVisibleXRange() >= xAxis.getAxisRange()) {
                return false;
            }
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            lastGesture = ChartTouchListener.ChartGesture.DRAG;
            lowX += distanceX / viewPortHandler.contentWidth() * getVisibleXRange();
            clampWindow();
            OnChartGestureListener l = getOnChartGestureListener();
            if (l != null) l.onChartTranslate(e2, -distanceX, -distanceY);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            OnChartGestureListener l = getOnChartGestureListener();
            if (l != null) l.onChartSingleTapped(e);
            onTapped(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only reaches the listener here, whereas the library zooms in on a
            // double tap by default.
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            OnChartGestureListener l = getOnChartGestureListener();
            if (l != null) l.onChartDoubleTapped(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            OnChartGestureListener l = getOnChartGestureListener();
            if (l != null) l.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Like the library, a fling after a drag still ends as a DRAG gesture.
            OnChartGestureListener l = getOnChartGestureListener();
            // The window stops when the finger lifts, whereas the library's drag deceleration, on
            // by default, keeps it sliding.
            if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }
    }
}
