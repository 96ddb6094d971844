package com.tormenix.app.measure.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.tormenix.app.system.model.ble.ScanDevice

/**
 * The search animation of the bind-device screen: rings in the theme colour spread from the
 * middle while the scan runs, and each scale found is drawn as a dot with its name on a circle
 * around the middle (its bounds kept in [ScanDevice.rect]). Tapping a dot passes that device to
 * [clickListener].
 */
class BleWaveView(context: Context, private val themeColor: Int) : View(context) {

    /** Told which found device was tapped. */
    var clickListener: ((ScanDevice) -> Unit)? = null

    private val devices = ArrayList<ScanDevice>()
    private var waving = true
    private var startTime = System.currentTimeMillis()

    private val density = context.resources.displayMetrics.density
    private val dotRadius = 24 * density

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = themeColor
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = themeColor
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    /** Shows a found device (a device already shown is not added twice). */
    fun addDevice(device: ScanDevice) {
        if (devices.any { it.mac == device.mac }) {
            return
        }
        devices.add(device)
        layoutDevices()
        invalidate()
    }

    /** Stops the spreading rings; the found devices stay. */
    fun stopWave() {
        waving = false
        invalidate()
    }

    /** Removes the found devices and starts the rings again. */
    fun clearWave() {
        devices.clear()
        waving = true
        startTime = System.currentTimeMillis()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutDevices()
    }

    /** Spreads the devices evenly on a circle around the middle. */
    private fun layoutDevices() {
        if (width == 0 || height == 0) return
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(width, height) / 3f
        devices.forEachIndexed { i, device ->
            val angle = Math.toRadians(-90.0 + 360.0 * i / devices.size)
            val x = cx + (radius * Math.cos(angle)).toFloat()
            val y = cy + (radius * Math.sin(angle)).toFloat()
            device.rect.set(x - dotRadius, y - dotRadius, x + dotRadius, y + dotRadius)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val maxRadius = minOf(width, height) / 2f
        if (waving && maxRadius > 0) {
            val period = 3000L
            val elapsed = (System.currentTimeMillis() - startTime) % period
            for (k in 0 until 3) {
                val fraction = ((elapsed + k * period / 3) % period) / period.toFloat()
                wavePaint.alpha = (255 * (1 - fraction)).toInt()
                canvas.drawCircle(cx, cy, maxRadius * fraction, wavePaint)
            }
            postInvalidateOnAnimation()
        }
        dotPaint.alpha = 255
        canvas.drawCircle(cx, cy, dotRadius / 2, dotPaint)
        for (device in devices) {
            canvas.drawCircle(device.rect.centerX(), device.rect.centerY(), dotRadius, dotPaint)
            canvas.drawText(device.showName, device.rect.centerX(), device.rect.bottom + textPaint.textSize * 1.5f, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val hit = devices.firstOrNull { it.rect.contains(event.x, event.y) }
            if (hit != null) {
                clickListener?.invoke(hit)
                performClick()
                return true
            }
        }
        return event.action == MotionEvent.ACTION_DOWN || super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
