// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry: its layout size
// constants (matchParent / wrapContent), as an object for the screens that reach them through one.
package org.jetbrains.anko

import android.view.ViewGroup

/** LayoutParams sizes: [matchParent] (MATCH_PARENT) and [wrapContent] (WRAP_CONTENT), as values or calls. */
object AnkoSizes {

    val matchParent: Int get() = ViewGroup.LayoutParams.MATCH_PARENT
    val wrapContent: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

    fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
