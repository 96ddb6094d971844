// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry: its layout helpers
// (dip, the relative-layout rules, margin and padding properties) in the static form that code built
// outside the DSL calls them in.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/** Anko's layout helpers as plain functions taking the receiver first. */
object AnkoLayouts {

    /** [value] dp in pixels. */
    @JvmStatic fun dip(ctx: Context, value: Int): Int = ctx.dip(value)

    @JvmStatic fun dip(ctx: Context, value: Float): Int = ctx.dip(value)

    /** Places the view of [params] below [view] (the view needs an id). */
    @JvmStatic fun below(params: RelativeLayout.LayoutParams, view: View) = params.below(view)

    @JvmStatic fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    val matchParent: Int get() = ViewGroup.LayoutParams.MATCH_PARENT

    @JvmStatic fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Left and right margins (start and end) of [params]. */
    @JvmStatic fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, value: Int) {
        params.leftMargin = value
        params.rightMargin = value
        params.marginStart = value
        params.marginEnd = value
    }

    /** All four margins of [params]. */
    @JvmStatic fun setMargin(params: ViewGroup.MarginLayoutParams, value: Int) {
        params.setMargins(value, value, value, value)
        params.marginStart = value
        params.marginEnd = value
    }

    @JvmStatic fun setMarginStart(params: ViewGroup.MarginLayoutParams, value: Int) {
        params.marginStart = value
    }

    /** The same padding on all four sides of [view]. */
    @JvmStatic fun setPadding(view: View, value: Int) = view.setPadding(value, value, value, value)
}
