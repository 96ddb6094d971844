// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All lines of a LineChart. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData() {
        dataSets = new ArrayList<>();
    }

    public LineData(LineDataSet... sets) {
        dataSets = new ArrayList<>(Arrays.asList(sets));
    }

    public LineData(List<LineDataSet> sets) {
        // Copies the list, unlike the library, which keeps the caller's list itself.
        dataSets = new ArrayList<>(sets);
    }

    public List<LineDataSet> getDataSets() { return dataSets; }

    public int getDataSetCount() { return dataSets.size(); }

    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public void addDataSet(LineDataSet set) { dataSets.add(set); }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void notifyDataChanged() {
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
        }
    }

    /**
     * Scans the sets on each call and gives 0 when none has entries, where the library returns its
     * cached Float.MAX_VALUE.
     */
    public float getXMin() {
        float v = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) v = Math.min(v, set.getXMin());
        }
        return v == Float.MAX_VALUE ? 0f : v;
    }

    public float getXMax() {
        float v = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) v = Math.max(v, set.getXMax());
        }
        return v == -Float.MAX_VALUE ? 0f : v;
    }

    /** Lowest y of the sets drawn against the given axis (0 when there are none). */
    public float getYMin(YAxis.AxisDependency axis) {
        // No set on this axis gives 0 here, while the library falls back to the other axis's
        // minimum.
        float v = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) v = Math.min(v, set.getYMin());
        }
        return v == Float.MAX_VALUE ? 0f : v;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float v = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) v = Math.max(v, set.getYMax());
        }
        return v == -Float.MAX_VALUE ? 0f : v;
    }

    public boolean hasDataFor(YAxis.AxisDependency axis) {
        for (LineDataSet set : dataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) return true;
        }
        return false;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (LineDataSet set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextColor(int color) {
        for (LineDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (LineDataSet set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (LineDataSet set : dataSets) {
            set.setDrawValues(enabled);
        }
    }
}
