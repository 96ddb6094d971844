// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerViewWithClick;

/**
 * A line chart whose marker can be tapped: a tap inside the shown MarkerViewWithClick calls its
 * onLayoutClick instead of changing the selection.
 */
public class LineChartWithClick extends LineChart {

    public LineChartWithClick(Context context) {
        super(context);
    }

    public LineChartWithClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartWithClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTapped(float x, float y) {
        IMarker marker = getMarker();
        if (marker instanceof MarkerViewWithClick && valuesToHighlight() && isDrawMarkersEnabled()) {
            MarkerViewWithClick clickable = (MarkerViewWithClick) marker;
            if (clickable.isHit(x, y)) {
                clickable.onLayoutClick(clickable);
                return;
            }
        }
        super.onTapped(x, y);
    }

    @Override
    protected void onMarkerHidden() {
        IMarker marker = getMarker();
        if (marker instanceof MarkerViewWithClick) {
            ((MarkerViewWithClick) marker).clearDrawnBounds();
        }
    }
}
