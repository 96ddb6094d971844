package com.tormenix.app.guideview

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A guide over a whole screen: the screen is dimmed by a black mask except for the target view
 * (plus its padding), and the builder's items are placed below the target. The layer takes every
 * touch outside the items; an item dismisses the guide itself (MaskGuide's click). Made by
 * [GuideViewBuilder.build].
 */
class GuideViewPopup internal constructor(private val builder: GuideViewBuilder) {

    private var layer: MaskLayer? = null

    val isShowing: Boolean
        get() = layer?.parent != null

    /** Adds the guide on top of the activity's window; no-op without a laid-out target. */
    fun show(activity: Activity) {
        if (isShowing) return
        val target = builder.targetView ?: return
        if (target.width == 0 && target.height == 0) return
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val targetLoc = IntArray(2)
        target.getLocationInWindow(targetLoc)
        val decorLoc = IntArray(2)
        decor.getLocationInWindow(decorLoc)
        val left = (targetLoc[0] - decorLoc[0]).toFloat()
        val top = (targetLoc[1] - decorLoc[1]).toFloat()
        val pad = builder.targetPadding
        val hole = RectF(left - pad[0], top - pad[1], left + target.width + pad[2], top + target.height + pad[3])
        val density = activity.resources.displayMetrics.density
        val radius = builder.items.firstOrNull()?.width()?.let { it * density } ?: 0f
        val mask = MaskLayer(activity, hole, radius, builder.highlightStyle, builder.maskAlpha)
        val inflater = LayoutInflater.from(activity)
        for (item in builder.items) {
            val view = item.createView(inflater)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            lp.leftMargin = (left + item.auxA() * density).toInt()
            lp.topMargin = (hole.bottom + (item.gap() + item.auxB()) * density).toInt()
            mask.addView(view, lp)
        }
        decor.addView(
            mask,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        layer = mask
        builder.listener?.onShown()
    }

    /** Removes the guide; the listener hears onDismiss once per shown guide. */
    fun dismiss() {
        val mask = layer ?: return
        layer = null
        (mask.parent as? ViewGroup)?.removeView(mask)
        builder.listener?.onDismiss()
    }

    private class MaskLayer(
        context: Context,
        private val hole: RectF,
        private val radius: Float,
        private val style: Int,
        alpha: Int,
    ) : FrameLayout(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(alpha, 0, 0, 0) }
        private val path = Path()

        init {
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            path.reset()
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (style == 1) {
                val r = maxOf(hole.width(), hole.height()) / 2f
                path.addCircle(hole.centerX(), hole.centerY(), r, Path.Direction.CW)
            } else {
                path.addRoundRect(hole, radius, radius, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
            super.onDraw(canvas)
        }

        // The guide is modal: touches that no item takes stop here.
        override fun onTouchEvent(event: MotionEvent): Boolean = true
    }
}
