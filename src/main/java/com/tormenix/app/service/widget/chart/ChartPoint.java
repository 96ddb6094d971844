/*
 * Holds a chart point's start and current coordinates and its record; the constructor sets both to
 * the same position.
 */
package com.tormenix.app.service.widget.chart;

import record.MeasureRecord;

public class ChartPoint {
    public float startX, startY;
    public float x, y;
    public MeasureRecord data;

    public ChartPoint(float x, float y) {
        this.startX = x;
        this.startY = y;
        this.x = x;
        this.y = y;
    }
}
