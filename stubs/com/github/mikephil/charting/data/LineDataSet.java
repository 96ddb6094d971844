// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The entries of one line, sorted by x, with how they are drawn. */
public class LineDataSet {
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private final List<Entry> values;
    private String label;
    private final List<Integer> colors = new ArrayList<>();
    private final List<Integer> circleColors = new ArrayList<>();
    private int circleHoleColor = Color.WHITE;
    private float lineWidth = 2.5f;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawValues = true;
    private boolean visible = true;
    private boolean highlightEnabled = true;
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = 0.5f;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;
    private Mode mode = Mode.LINEAR;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        circleColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    /** Recomputes the bounds after the entries changed. */
    public void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public List<Entry> getValues() { return values; }

    public int getEntryCount() { return values.size(); }

    public Entry getEntryForIndex(int index) { return values.get(index); }

    /** The entry whose x is closest to the given x, or null when the set is empty. */
    public Entry getEntryForXValue(float x) {
        Entry best = null;
        for (Entry e : values) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    public int getEntryIndex(Entry e) { return values.indexOf(e); }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public float getXMin() { return xMin; }

    public float getXMax() { return xMax; }

    public float getYMin() { return yMin; }

    public float getYMax() { return yMax; }

    public int getColor() { return colors.get(0); }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... colorList) {
        colors.clear();
        for (int c : colorList) {
            colors.add(c);
        }
    }

    public int getCircleColor(int index) { return circleColors.get(index % circleColors.size()); }

    public void setCircleColor(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    public void setCircleColors(int... colorList) {
        circleColors.clear();
        for (int c : colorList) {
            circleColors.add(c);
        }
    }

    public int getCircleHoleColor() { return circleHoleColor; }

    public void setCircleHoleColor(int color) { circleHoleColor = color; }

    public float getLineWidth() { return lineWidth; }

    /**
     * Keeps the clamped width in dp, while the library converts it to pixels when stored.
     */
    public void setLineWidth(float width) { lineWidth = Math.max(0f, Math.min(10f, width)); }

    public float getCircleRadius() { return circleRadius; }

    /**
     * Stores any radius as given, in dp, while the library ignores radii under 1 dp and stores
     * pixels.
     */
    public void setCircleRadius(float radius) { circleRadius = radius; }

    public float getCircleHoleRadius() { return circleHoleRadius; }

    /**
     * Also stored as given, while the library ignores hole radii under 0.5 dp and converts to
     * pixels.
     */
    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }

    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isHighlightEnabled() { return highlightEnabled; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }

    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }

    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawVerticalHighlight = enabled;
        drawHorizontalHighlight = enabled;
    }

    public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { highLightColor = color; }

    public float getHighlightLineWidth() { return highlightLineWidth; }

    /**
     * Stored as given, where the library converts the width from dp to pixels.
     */
    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }

    public int getValueTextColor() { return valueTextColor; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    /**
     * Gives the size in dp as set, while the library's setter converts to pixels, so its getter
     * returns pixels.
     */
    public float getValueTextSize() { return valueTextSize; }

    /** Size in dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public IValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new DefaultValueFormatter(1);
        }
        return valueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; }

    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}
