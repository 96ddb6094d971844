// Stand-in for Google Fit's DataSet (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Data points of one source. */
public final class DataSet {

    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(source);
    }

    /**
     * Nothing is checked here; Fit's DataSet throws IllegalArgumentException for an invalid point.
     */
    public void add(DataPoint point) {
        points.add(point);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(points);
    }

    public DataSource getDataSource() {
        return source;
    }
}
