// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Base of the charts: data, the no-data text, description, marker, selection and listeners. */
public abstract class Chart extends View {
    protected static final String LOG_TAG = "MPAndroidChart";

    protected LineData data;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private final Description description = new Description();
    private IMarker marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    protected boolean logEnabled;
    protected Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12f));
        descPaint.setTextAlign(Paint.Align.RIGHT);
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Sets the data (null clears the chart and shows the no-data text); forgets the selection. */
    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
        if (logEnabled) {
            Log.i(LOG_TAG, "Data is set: " + (data == null ? 0 : data.getEntryCount()) + " entries");
        }
        invalidate();
    }

    public LineData getData() { return data; }

    /** Recomputes ranges after the data changed. */
    public abstract void notifyDataSetChanged();

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public void clear() {
        setData(null);
    }

    public void setNoDataText(String text) { noDataText = text; }

    public String getNoDataText() { return noDataText; }

    public void setNoDataTextColor(int color) { noDataTextColor = color; }

    public Description getDescription() { return description; }

    /**
     * Copies only the text and the enabled flag into the chart's own Description, and null
     * disables it; MPAndroidChart instead keeps the given object itself, with its color, size and
     * offsets.
     */
    public void setDescription(Description d) {
        description.setText(d == null ? "" : d.getText());
        description.setEnabled(d != null && d.isEnabled());
    }

    public IMarker getMarker() { return marker; }

    public void setMarker(IMarker marker) { this.marker = marker; }

    public boolean isDrawMarkersEnabled() { return drawMarkers; }

    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }

    public void setLogEnabled(boolean enabled) { logEnabled = enabled; }

    public boolean isLogEnabled() { return logEnabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }

    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }

    public OnChartGestureListener getOnChartGestureListener() { return gestureListener; }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    /**
     * With nothing selected this returns an empty array, where MPAndroidChart returns null.
     */
    public Highlight[] getHighlighted() {
        return highlighted == null ? new Highlight[0] : new Highlight[]{highlighted};
    }

    public boolean valuesToHighlight() { return highlighted != null; }

    /** Selects the value (null clears the selection); tells the listener when asked to. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = null;
        // Matches the entry by exact x only; MPAndroidChart also compares y unless the highlight's
        // y is NaN.
        if (h != null && data != null) {
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set != null) {
                e = set.getEntryForXValue(h.getX());
                if (e != null && e.getX() != h.getX()) {
                    e = null;
                }
            }
        }
        highlighted = e == null ? null : h;
        if (callListener && selectionListener != null) {
            if (highlighted == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlighted);
            }
        }
        invalidate();
    }

    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    /**
     * Never calls the selection listener, whereas MPAndroidChart's two-argument form calls it.
     */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(dataSetIndex < 0 ? null : new Highlight(x, dataSetIndex), false);
    }

    /**
     * Keeps only the first highlight and drops it when no entry matches; MPAndroidChart keeps the
     * whole array without checking it.
     */
    public void highlightValues(Highlight[] highs) {
        highlightValue(highs == null || highs.length == 0 ? null : highs[0], false);
    }

    /** The highlighted entry, or null. */
    protected Entry getHighlightedEntry() {
        if (highlighted == null || data == null) {
            return null;
        }
        LineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlighted.getX());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shows the no-data text also for data with no entries; MPAndroidChart shows it only when
        // the data is null.
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                infoPaint.setColor(noDataTextColor);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        drawChart(canvas);
        if (description.isEnabled() && !description.getText().isEmpty()) {
            descPaint.setColor(description.getTextColor());
            descPaint.setTextSize(dp(description.getTextSize()));
            canvas.drawText(description.getText(), getWidth() - dp(description.getXOffset()),
                    getHeight() - dp(description.getYOffset()), descPaint);
        }
    }

    /** Draws the data (called only when there is data). */
    protected abstract void drawChart(Canvas canvas);
}
