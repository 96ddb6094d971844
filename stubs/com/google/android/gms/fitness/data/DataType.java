// Stand-in for Google Fit's DataType (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

/** A kind of Fit data, named as Fit names it. */
public final class DataType {

    /** Weight. */
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight");
    /** Body fat percentage. */
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
