/*
 * Clips each draw to a circle centred in the padded content area, its diameter the shorter side; a
 * 200 x 120 area gets a 60 px radius. CENTER_CROP makes the image cover that area, so the circle
 * is filled.
 */
package com.tormenix.app.other.widget.imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/** An ImageView whose picture is clipped to the largest circle centred in the view. */
open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val clip = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // With no content area there is nothing to clip and the image is drawn as is.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas)
            return
        }
        clip.reset()
        clip.addCircle(
            paddingLeft + w / 2f,
            paddingTop + h / 2f,
            minOf(w, h) / 2f,
            Path.Direction.CW
        )
        // Saving and restoring keeps the clip from reaching anything drawn after the image.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
