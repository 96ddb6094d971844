/*
 * A RecyclerView adapter that shows one row per body part, each with an icon, a name, a ruler, a
 * value label and a delete control. Per-position state lives in maps keyed 0 to 7: value and
 * delete visibility, whether the ruler draws its line (the part is confirmed), the default ruler
 * value and the last chosen value. A finished drag on a ruler confirms that part and leaves
 * preview mode, and delete clears it. getSelectedLabels reads these maps to report the chosen
 * values.
 */
package landarex

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.girth.widget.GirthRulerView
import unitconvert.UnitConverter
import girthdata.GirthParts
import textformat.RecordTextFormatter
import settings.UnitSettings
import util.ViewUtils
import logging.AppLog
class LandaRexAdapter(
    private val context: Context,
    private val themeColor: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true, bindRecord hides value and delete for every row and turns the ruler line off;
     * the first finished drag sets it false.
     */
    private var isPreview = true

    private val partNames = arrayOf("Neck", "Shoulder", "Arm", "Chest", "Waist", "Hip", "Thigh", "Calf")
    /**
     * Indexed by adapter position, so the order must match GirthParts.partNameResIds(), and the
     * array needs at least as many entries as that list reports in getItemCount.
     */
    private val partIcons = arrayOf(
        R.drawable.neck_icon, R.drawable.shoulder_icon, R.drawable.arm_icon,
        R.drawable.chest_icon, R.drawable.waist_icon, R.drawable.hip_icon,
        R.drawable.thigh_icon, R.drawable.calf_icon
    )

    private val visibilityMap by lazy {
        hashMapOf(
            0 to View.VISIBLE, 1 to View.VISIBLE, 2 to View.VISIBLE, 3 to View.VISIBLE,
            4 to View.VISIBLE, 5 to View.VISIBLE, 6 to View.VISIBLE, 7 to View.VISIBLE
        )
    }

    /**
     * Becomes true for a position only in onValueChangeEnd and false again on delete; it drives
     * the ruler line and whether getSelectedLabels reports the value.
     */
    private val drawLineMap by lazy {
        hashMapOf(
            0 to false, 1 to false, 2 to false, 3 to false,
            4 to false, 5 to false, 6 to false, 7 to false
        )
    }

    /**
     * Bound to the looper of the thread that first touches it, here the thread running the delete
     * click; the !! fails if that thread has no looper.
     */
    private val handler by lazy { Handler(Looper.myLooper()!!) }

    // Initial ruler positions per body part, given in cm and converted to the current unit
    private val defaultValueMap by lazy {
        hashMapOf(
            0 to convertToUnit(42.0f), 1 to convertToUnit(115.0f), 2 to convertToUnit(28.0f),
            3 to convertToUnit(95.0f), 4 to convertToUnit(80.0f), 5 to convertToUnit(100.0f),
            6 to convertToUnit(58.0f), 7 to convertToUnit(38.0f)
        )
    }

    /**
     * Updated live in onValueChanged only after confirmation, set from lastValue when a drag ends,
     * and zeroed on delete.
     */
    private val valueMap by lazy {
        hashMapOf(
            0 to 0.0f, 1 to 0.0f, 2 to 0.0f, 3 to 0.0f,
            4 to 0.0f, 5 to 0.0f, 6 to 0.0f, 7 to 0.0f
        )
    }

    /**
     * Read once on first use, so a later change to the setting does not reach this adapter.
     */
    private val unit: String by lazy { UnitSettings.getDefaultUnit() }

    /**
     * For example, 42 cm stays 42.0 when the unit is "cm" and otherwise goes through cmToInch.
     */
    fun convertToUnit(valueCm: Float): Float =
        if (unit == "cm") valueCm else UnitConverter.cmToInch(valueCm)

    /**
     * Unconfirmed parts report 0; if only waist (4) was confirmed at 80, the result is [0, 0, 0,
     * 0, 80, 0, 0, 0].
     */
    fun getSelectedLabels(): Array<Float?> {
        val result = arrayOfNulls<Float>(8)
        for (i in 0 until 8) {
            result[i] = if (drawLineMap[i]!!) valueMap[i] else 0f
        }
        return result
    }

    fun setPreview(preview: Boolean) {
        isPreview = preview
    }

    override fun getItemCount() = GirthParts.partNameResIds().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is RecordViewHolder) return
        // The holder is never reused, so the listeners set below keep referring to this position.
        holder.setIsRecyclable(false)
        ViewUtils.setImageRes(holder.iconView, partIcons[position])
        holder.nameView.text = context.resources.getString(GirthParts.partNameResIds()[position])
        holder.deleteView.setOnClickListener {
            holder.valueView.visibility = View.INVISIBLE
            it.visibility = View.INVISIBLE
            visibilityMap[position] = View.INVISIBLE
            drawLineMap[position] = false
            // The ruler reset to its default, with the line off, runs 100 ms later, while valueMap
            // is zeroed at once.
            handler.postDelayed({
                bindRuler(holder.rulerView, position)
            }, 100)
            valueMap[position] = 0f
        }
        bindRecord(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_girth_record_item, parent, false)
        return RecordViewHolder(view)
    }

    private fun bindRuler(girthRuler: GirthRulerView, position: Int) {
        girthRuler.setThemeColor(themeColor)
        girthRuler.setDrawLine(drawLineMap[position]!!)
        girthRuler.setValue(defaultValueMap[position]!!, unit)
        girthRuler.setUnit(unit)
        girthRuler.refresh()
    }

    private fun bindRecord(holder: RecordViewHolder, position: Int) {
        if (isPreview) {
            holder.deleteView.visibility = View.INVISIBLE
            holder.valueView.visibility = View.INVISIBLE
            holder.rulerView.setDrawLine(false)
        } else {
            holder.deleteView.visibility = visibilityMap[position]!!
            holder.valueView.visibility = visibilityMap[position]!!
            holder.rulerView.setDrawLine(drawLineMap[position]!!)
        }
        holder.rulerView.setThemeColor(themeColor)
        holder.rulerView.setValue(defaultValueMap[position]!!, unit)
        holder.rulerView.setUnit(unit)
        ViewUtils.setTextColor(holder.valueView, themeColor)
        holder.rulerView.setValueChangeListener(object : GirthRulerView.ValueChangeListener {
            // Starts at the default so that a drag which ends without any change still stores a
            // real value.
            private var lastValue = defaultValueMap[position]!!

            override fun onValueChanged(value: Float) {
                lastValue = value
                holder.valueView.text = RecordTextFormatter.format(
                    UnitConverter.getPrecisionShow(value.toDouble(), 1), unit, 17, 11
                )
                // Before the first drag ends, values are shown but not stored; the value is stored
                // through lastValue once the drag ends.
                if (drawLineMap[position]!!) {
                    AppLog.debug("LandaRexAdapter", "position-----$position----------value-----------$value")
                    valueMap[position] = value
                }
            }

            override fun onValueChangeEnd() {
                // Turns preview off for the whole adapter, but other rows keep their preview look
                // until they are bound again.
                setPreview(false)
                holder.valueView.visibility = View.VISIBLE
                holder.deleteView.visibility = View.VISIBLE
                visibilityMap[position] = View.VISIBLE
                drawLineMap[position] = true
                valueMap[position] = lastValue
                holder.rulerView.setDrawLine(drawLineMap[position]!!)
            }
        })
        holder.rulerView.refresh()
    }

    /**
     * Looks up the row's views once from user_girth_record_item so each bind reuses them.
     */
    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.girth_record_name)
        val iconView: ImageView = itemView.findViewById(R.id.girth_record_icon)
        val rulerView: GirthRulerView = itemView.findViewById(R.id.girth_rulerview)
        val valueView: TextView = itemView.findViewById(R.id.girth_record_value)
        val deleteView: TextView = itemView.findViewById(R.id.girth_record_delete)
    }
}
