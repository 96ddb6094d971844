package views

import android.view.ViewGroup

/**
 * Small helpers for layout params built in code. Sizes in pixels.
 */
object LayoutParamsUtils {

    val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /** The same margin on the left and the right. */
    fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, margin: Int) {
        params.leftMargin = margin
        params.rightMargin = margin
    }
}
