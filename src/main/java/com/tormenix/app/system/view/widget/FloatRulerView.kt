package com.tormenix.app.system.view.widget

import android.content.Context
import android.util.AttributeSet

/** The ruler of a ratio without unit (the waist-to-hip ratio): 0.00 to 2.00 in steps of 0.01, labelled every 0.1. */
class FloatRulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GirthRulerBase(context, attrs, defStyleAttr) {

    interface OnValueChangeListener {
        fun onValueChange(value: Double)
        fun onDragStateChange(isDrag: Boolean)
    }

    private var listener: OnValueChangeListener? = null

    init {
        minValue = 0.0
        maxValue = 2.0
        step = 0.01
        labelDecimals = 1
    }

    fun setValueChangeListener(listener: OnValueChangeListener?) {
        this.listener = listener
    }

    /** Puts value under the centre mark. */
    fun initValue(value: Float) {
        moveTo(value.toDouble())
    }

    override fun notifyValue(value: Double) {
        listener?.onValueChange(value)
    }

    override fun notifyDrag(isDrag: Boolean) {
        listener?.onDragStateChange(isDrag)
    }
}
