// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its dp extension), with only
// the members this app calls.
package com.yolanda.health.qnbaselibrary.utils

/** This many dp in pixels at the system display density, rounded. */
fun Float.dp2px(): Int = ScreenUtils.dpToPx(this)
