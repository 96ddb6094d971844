// Stand-in for Google Fit's Field (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

/** A value field of a Fit data point. */
public final class Field {

    /** FIELD_WEIGHT (kg), under the name the app uses. */
    public static final Field OooOOo = new Field("weight");
    /** FIELD_PERCENTAGE, under the name the app uses. */
    public static final Field OooOOoo = new Field("percentage");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
