// Stand-in for the Samsung Health SDK's HealthResultHolder, which can't be had.
package com.samsung.android.sdk.healthdata;

/** The pending answer of a Samsung Health call. */
public class HealthResultHolder<T> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    /** The answer is already there: the listener runs at once. */
    public void setResultListener(ResultListener<T> listener) {
        listener.onResult(result);
    }
}
