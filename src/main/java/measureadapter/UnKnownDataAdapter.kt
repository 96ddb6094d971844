/*
 * Builds every row in code, without layout files. getItemViewType picks a row kind from the class
 * of the item, onCreateViewHolder makes the matching holder, and onBindViewHolder casts the item
 * back; the casts hold because both read the same position of sections. The checked state lives on
 * each UnKnownData rather than on a view, so it survives row reuse and a new sections list built
 * from the same objects. Sizes are given in dp and turned into pixels by dp().
 */
package measureadapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.measure.result.UnKnownData
import settings.UnitSettings
import java.util.Date
import java.util.Locale

/**
 * The list of the unknown measurements (those that matched no user): [sections] holds, in order,
 * an optional title row (a String, e.g. "Give the data to Anna"), day headers (Date) and the
 * measurements (UnKnownData). A measurement row shows the weight in the chosen unit and the time,
 * and a mark in [themeColor] while it is checked. Tapping a row flips its checked state and then
 * tells [onSelect] (the measurement and its adapter position).
 */
class UnKnownDataAdapter(
    private val themeColor: Int,
    private val onSelect: (UnKnownData, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows shown; setting it redraws the list. */
    var sections: List<Any> = emptyList()
        set(value) {
            field = value
            // The whole list rebinds with no diffing; checked marks come back from the items
            // themselves.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = sections.size

    /**
     * Any item that is neither an UnKnownData nor a Date becomes a title row and is shown through
     * toString.
     */
    override fun getItemViewType(position: Int): Int = when (sections[position]) {
        is UnKnownData -> TYPE_DATA
        is Date -> TYPE_DATE
        else -> TYPE_TITLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_DATA -> DataHolder(parent.context)
            TYPE_DATE -> DateHolder(parent.context)
            else -> TitleHolder(parent.context)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = sections[position]
        when (holder) {
            is DataHolder -> holder.bind(item as UnKnownData)
            is DateHolder -> holder.bind(item as Date)
            is TitleHolder -> holder.bind(item.toString())
        }
    }

    private class TitleHolder(context: Context) : RecyclerView.ViewHolder(TextView(context)) {
        private val titleTv = itemView as TextView

        init {
            titleTv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 60))
            titleTv.gravity = Gravity.CENTER
            titleTv.setBackgroundColor(Color.WHITE)
            titleTv.setTextColor(Color.BLACK)
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            titleTv.typeface = Typeface.DEFAULT_BOLD
        }

        fun bind(title: String) {
            titleTv.text = title
        }
    }

    private class DateHolder(context: Context) : RecyclerView.ViewHolder(TextView(context)) {
        private val dateTv = itemView as TextView

        init {
            dateTv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 28))
            dateTv.gravity = Gravity.CENTER_VERTICAL
            dateTv.setPaddingRelative(dp(context, 15), 0, dp(context, 15), 0)
            // Day headers are a narrow light-grey band that separates the white measurement rows.
            dateTv.setBackgroundColor(0xFFF2F2F2.toInt())
            dateTv.setTextColor(0xFF666666.toInt())
            dateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }

        fun bind(date: Date) {
            // The day appears in the device's medium date format, so its order and wording follow
            // the locale.
            dateTv.text = DateFormat.getMediumDateFormat(itemView.context).format(date)
        }
    }

    /**
     * This is an inner class because the row uses the adapter's themeColor and onSelect.
     */
    private inner class DataHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        private val weightTv = TextView(context)
        private val timeTv = TextView(context)
        private val chooseIv = ImageView(context)
        /**
         * Set by bind and read by the click listener; before the first bind it is null and a tap
         * does nothing.
         */
        private var data: UnKnownData? = null

        init {
            val row = itemView as LinearLayout
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 55))
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setBackgroundColor(Color.WHITE)
            row.setPaddingRelative(dp(context, 15), 0, dp(context, 15), 0)

            val texts = LinearLayout(context)
            texts.orientation = LinearLayout.VERTICAL
            weightTv.setTextColor(Color.BLACK)
            weightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            timeTv.setTextColor(0xFF999999.toInt())
            timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            texts.addView(weightTv)
            texts.addView(timeTv)
            // With zero width and weight 1, the texts take all the row width that the 18 dp mark
            // leaves.
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

            // The mark is a filled oval in the theme colour rather than an image resource, and it
            // stays hidden until its row is checked.
            val mark = GradientDrawable()
            mark.shape = GradientDrawable.OVAL
            mark.setColor(themeColor)
            chooseIv.setImageDrawable(mark)
            chooseIv.visibility = View.GONE
            row.addView(chooseIv, LinearLayout.LayoutParams(dp(context, 18), dp(context, 18)))

            row.setOnClickListener {
                val item = data ?: return@setOnClickListener
                val position = adapterPosition
                // The position is NO_POSITION while the row is being removed or awaiting layout; a
                // tap then changes nothing.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The flag is flipped on the item itself, so onSelect already sees the new state.
                item.checked = !item.checked
                chooseIv.visibility = if (item.checked) View.VISIBLE else View.GONE
                onSelect(item, position)
            }
        }

        fun bind(item: UnKnownData) {
            data = item
            weightTv.text = formatWeight(itemView.context, item.weight)
            // The server's timestamp is in seconds.
            val time = Date(item.timestamp * 1000L)
            // Date and time each follow the device's own formats and are joined by a space.
            timeTv.text = DateFormat.getMediumDateFormat(itemView.context).format(time) + " " +
                    DateFormat.getTimeFormat(itemView.context).format(time)
            // Rows are reused, so both states are set.
            chooseIv.visibility = if (item.checked) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_DATE = 1
        private const val TYPE_DATA = 2

        /**
         * There are 2.20462262 lb in a kilogram and 14 lb in a stone.
         */
        private const val LB_PER_KG = 2.20462262f
        private const val LB_PER_ST = 14f

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel; for example, 15 dp at density
         * 2.625 gives 39.375 + 0.5 = 39.875, which becomes 39.
         */
        private fun dp(context: Context, value: Int): Int =
            (value * context.resources.displayMetrics.density + 0.5f).toInt()

        /** A weight in kg, in the unit the user chose (kg, lb, st, or st:lb). */
        fun formatWeight(context: Context, kg: Float): String {
            // For example, 70 kg gives 154.32 lb. That shows as "70.0", "154.3", "11.0" (154.32 /
            // 14 = 11.02), or "11:0.3" for st:lb, each followed by the unit label.
            val lb = kg * LB_PER_KG
            return when (UnitSettings.getWeightUnit()) {
                // Formatting with the default locale, so the decimal separator may be a comma.
                UnitSettings.WEIGHT_KG -> String.format(Locale.getDefault(), "%.1f %s", kg, UnitSettings.getWeightUnit(context))
                UnitSettings.WEIGHT_LB -> String.format(Locale.getDefault(), "%.1f %s", lb, UnitSettings.getWeightUnit(context))
                UnitSettings.WEIGHT_ST -> String.format(Locale.getDefault(), "%.1f %s", lb / LB_PER_ST, UnitSettings.getWeightUnit(context))
                else -> {
                    // toInt truncates, so the stones are whole and the rest of the weight, under
                    // 14 lb for any non-negative weight, is shown in pounds.
                    val stones = (lb / LB_PER_ST).toInt()
                    String.format(Locale.getDefault(), "%d:%.1f %s", stones, lb - stones * LB_PER_ST, UnitSettings.getWeightUnit(context))
                }
            }
        }
    }
}
