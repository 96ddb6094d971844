// Stand-in for Google Fit's Value (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

/** One field's value of a data point. */
public final class Value {

    private float value;
    private boolean set;

    public void setFloat(float value) {
        this.value = value;
        this.set = true;
    }

    public float asFloat() {
        return value;
    }

    public boolean isSet() {
        return set;
    }
}
