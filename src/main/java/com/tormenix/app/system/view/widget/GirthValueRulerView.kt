package com.tormenix.app.system.view.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The ruler of a girth length: 0 to 300 cm in steps of 0.1 cm, or 0 to 120 inches in steps of
 * 0.1 inch (any unit other than "cm" is inches), labelled every whole 1 cm / 1 inch.
 */
class GirthValueRulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GirthRulerBase(context, attrs, defStyleAttr) {

    interface OnValueChangeListener {
        fun onValueChange(value: Double)
        fun onDragStateChange(isDrag: Boolean)
    }

    private var listener: OnValueChangeListener? = null

    init {
        useUnit("cm")
    }

    fun setValueChangeListener(listener: OnValueChangeListener?) {
        this.listener = listener
    }

    /** Sets the unit's range and puts value (in that unit) under the centre mark. */
    fun initValue(value: Float, unit: String) {
        useUnit(unit)
        moveTo(value.toDouble())
    }

    override fun setUnit(unit: String) {
        useUnit(unit)
        super.setUnit(unit)
    }

    private fun useUnit(unit: String) {
        maxValue = if (unit == "cm") 300.0 else 120.0
        minValue = 0.0
        step = 0.1
        labelDecimals = 0
    }

    override fun notifyValue(value: Double) {
        listener?.onValueChange(value)
    }

    override fun notifyDrag(isDrag: Boolean) {
        listener?.onDragStateChange(isDrag)
    }
}
