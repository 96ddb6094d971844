package com.tormenix.app.guideview

import android.view.View

/**
 * Collects what a guide shows: the target view to highlight, the mask's alpha (0-255), padding
 * around the target (px), the highlight's shape (0 rectangle, 1 circle), the items placed next to
 * the target and a listener told when the guide shows and goes away. [build] makes the popup.
 */
class GuideViewBuilder {

    /** Told when the guide is shown and when it is dismissed. */
    interface VisibilityListener {
        fun onShown()

        fun onDismiss()
    }

    internal var targetView: View? = null
    internal var maskAlpha = 150
    internal val targetPadding = IntArray(4)
    internal var highlightStyle = 0
    internal var listener: VisibilityListener? = null
    internal val items = mutableListOf<GuideItem>()

    fun setTargetView(view: View): GuideViewBuilder {
        targetView = view
        return this
    }

    fun setMaskAlpha(alpha: Int): GuideViewBuilder {
        maskAlpha = alpha.coerceIn(0, 255)
        return this
    }

    fun setTargetPadding(left: Int, top: Int, right: Int, bottom: Int): GuideViewBuilder {
        targetPadding[0] = left
        targetPadding[1] = top
        targetPadding[2] = right
        targetPadding[3] = bottom
        return this
    }

    fun setHighlightStyle(style: Int): GuideViewBuilder {
        highlightStyle = style
        return this
    }

    fun setVisibilityListener(listener: VisibilityListener?): GuideViewBuilder {
        this.listener = listener
        return this
    }

    fun addComponent(item: GuideItem): GuideViewBuilder {
        items.add(item)
        return this
    }

    fun build(): GuideViewPopup = GuideViewPopup(this)
}
