package com.tormenix.app.guideview

import android.view.LayoutInflater
import android.view.View

/**
 * A piece of a guide (GuideViewPopup): the view shown next to the highlighted target, and how it
 * is placed. All sizes are in dp.
 */
interface GuideItem {
    /** Corner radius of the highlighted area around the target. */
    fun width(): Int

    /** Space between the target's bottom edge and this item's view. */
    fun gap(): Int

    /** Horizontal shift of the item's view from the target's left edge. */
    fun auxA(): Int

    /** Vertical shift of the item's view from its place below the target. */
    fun auxB(): Int

    /** The view to show; the popup adds it to its own layer. */
    fun createView(inflater: LayoutInflater): View
}
