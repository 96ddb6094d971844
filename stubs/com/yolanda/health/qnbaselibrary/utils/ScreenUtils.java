// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its screen helper), with only
// the members this app calls.
package com.yolanda.health.qnbaselibrary.utils;

import android.content.res.Resources;

/** Screen size conversions. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** dp in pixels at the system display density, rounded. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
