// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its status bar helper), with
// only the members this app calls.
package com.yolanda.health.qnbaselibrary.utils;

import android.content.res.Resources;

/** Facts about the system status bar. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** The status bar height in pixels, from the system's "status_bar_height" dimension; 0 if it has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
