// Stand-in for Google Fit's DataPoint (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A reading over a time interval, with one value per field. */
public final class DataPoint {

    private final DataSource source;
    private long startNanos;
    private long endNanos;
    private final Map<Field, Value> values = new HashMap<>();

    DataPoint(DataSource source) {
        this.source = source;
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startNanos = unit.toNanos(start);
        endNanos = unit.toNanos(end);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Any field gets a value here, created on first use; Fit's DataPoint throws for a field
     * outside its data type.
     */
    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }

    public DataSource getDataSource() {
        return source;
    }
}
