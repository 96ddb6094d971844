// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its activity tracker),
// with only the members this app calls.
package com.yolanda.health.qnbaselibrary.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity currently visible to the user (the one resumed most recently and not yet
 * paused). quatazaOfitindex00o0_2 keeps it up to date.
 */
public final class quataza0Ofitindexfitindexo_2 {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    private quataza0Ofitindexfitindexo_2() {
    }

    /** The current visible activity, or null when none is. */
    public static Activity quataza0Ofitindexfitindexo() {
        return current.get();
    }

    static void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    static void clearIf(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
