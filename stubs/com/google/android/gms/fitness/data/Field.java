// Stand-in for Google Fit's Field (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

/** A value field of a Fit data point. */
public final class Field {

    /** The weight in kg. */
    public static final Field FIELD_WEIGHT = new Field("weight");
    /** A percentage. */
    public static final Field FIELD_PERCENTAGE = new Field("percentage");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
