package app.girth.dialog

import alrorio.AlroRioAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.view.View
import com.dravanex.tape.model.TapeMeasureResult
import com.tormenix.app.R
import com.tormenix.app.system.view.widget.GirthValueRulerView

/**
 * The panel of the girth measuring screen (AlroRioFragment) shown at the bottom while a row of
 * [adapter] is being measured: the value being taken (from the tape or the ruler), a ruler to set
 * it by hand, a loading mark while the tape is being looked for, and buttons to keep the value
 * (adapter.confirmMeasure(true)) or drop it (confirmMeasure(false)). Collapsed ([setExpanded]
 * false) it shows the ruler; expanded it shows only the value as the tape sends it.
 * Units are "cm" or "inch" (the adapter's unit codes 0 cm, 1 inch).
 */
class AlroRioPanel(context: Context, private val adapter: AlroRioAdapter) : Dialog(context) {

    private val valueTv = TextView(context)
    private val loading = ProgressBar(context)
    private val ruler = GirthValueRulerView(context)
    private val sureBtn = Button(context)
    private val cancelBtn = Button(context)
    private var unit = "cm"
    private var themeColor = Color.BLACK
    /** True while the user drags the ruler: only then do ruler values go to the adapter. */
    private var dragging = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(pad, pad, pad, pad)
        valueTv.gravity = Gravity.CENTER
        valueTv.textSize = 28f
        root.addView(valueTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        loading.isIndeterminate = true
        loading.visibility = View.GONE
        root.addView(loading, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL })
        root.addView(ruler, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (80 * density).toInt()))
        ruler.setCanSlide(true)
        ruler.setValueChangeListener(object : GirthValueRulerView.OnValueChangeListener {
            override fun onValueChange(value: Double) {
                showValue(value.toFloat())
                if (!dragging) return
                val result = TapeMeasureResult()
                result.value = value
                result.unit = if (unit == "cm") 0 else 1
                result.isSave = false
                adapter.onMeasureResult(result)
            }

            override fun onDragStateChange(isDrag: Boolean) {
                dragging = isDrag
            }
        })
        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        cancelBtn.setText(R.string.cancel)
        sureBtn.setText(R.string.sure)
        buttons.addView(cancelBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(sureBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        cancelBtn.setOnClickListener {
            adapter.confirmMeasure(false)
            dismiss()
        }
        sureBtn.setOnClickListener {
            adapter.confirmMeasure(true)
            dismiss()
        }
        setContentView(root)
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setExpanded(true)
    }

    fun setThemeColor(color: Int) {
        themeColor = color
        ruler.setThemeColor(color)
        sureBtn.setTextColor(color)
        valueTv.setTextColor(color)
    }

    /** The value in unit ("cm" or "inch"): shown, and the ruler moved to it. */
    fun setValue(value: Float, unit: String) {
        this.unit = unit
        ruler.initValue(value, unit)
        showValue(value)
    }

    /** While loading (the tape is looked for) a progress mark shows. */
    fun setLoading(loading: Boolean) {
        this.loading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Expanded shows the value only (as the tape sends it); collapsed shows the ruler as well. */
    fun setExpanded(expanded: Boolean) {
        ruler.visibility = if (expanded) View.GONE else View.VISIBLE
    }

    fun showPanel() {
        if (!isShowing) show()
    }

    fun hidePanel() {
        if (isShowing) dismiss()
    }

    /** Back to the start: hidden, no value, ruler hidden. */
    fun reset() {
        hidePanel()
        valueTv.text = ""
        setExpanded(true)
    }

    private fun showValue(value: Float) {
        valueTv.text = String.format(java.util.Locale.US, "%.1f%s", value, unit)
    }
}
