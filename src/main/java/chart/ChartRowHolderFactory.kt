/*
 * Each holder builds its row as a plain TextView in code, with no layout file. The adapter calls
 * this factory whenever it needs a new holder. Each IndexRow keeps the fragment: bind reads
 * fragment.chartType to decide how the row looks, and a click writes it back.
 */
package chart

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import groupadapter.GroupViewHolder
import item.MeasureItem
import textstyle.TextStyler

/**
 * Makes the rows of [NewChartFragment]'s index list: each row shows one measured index by name.
 * The index the chart shows (fragment.chartType) is drawn in the theme colour with the tinted
 * marker under it, the others in black. Tapping a row makes the chart show that index.
 */
class ChartRowHolderFactory(private val fragment: NewChartFragment) : () -> GroupViewHolder<MeasureItem> {

    override fun invoke(): GroupViewHolder<MeasureItem> = IndexRow(fragment)

    private class IndexRow(private val fragment: NewChartFragment) : GroupViewHolder<MeasureItem>() {

        // Set only in createView, so bind must run after createView or this lateinit access
        // throws.
        private lateinit var nameTv: TextView

        override fun createView(context: Context): View {
            // 12 dp in pixels, truncated; at density 2.0 that is 24 px on every side.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
            ).toInt()
            nameTv = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            return nameTv
        }

        override fun bind(data: MeasureItem, position: Int) {
            nameTv.text = data.name
            if (data.getIndexType() == fragment.chartType) {
                val color = fragment.getThemeColor()
                // This may be null, and then the row gets no marker below the name.
                val marker = TextStyler.tintBitmap(nameTv.context, color, R.drawable.chart_cur_date)
                nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, null, marker?.let { BitmapDrawable(nameTv.resources, it) }
                )
                // Forces the alpha byte to FF so the text shows even if the theme colour is
                // transparent; 0x00336699 becomes 0xFF336699.
                nameTv.setTextColor(color or -0x1000000)
            } else {
                // Clears any marker a recycled row still carries from when it showed the chosen
                // index.
                nameTv.setCompoundDrawablesRelative(null, null, null, null)
                nameTv.setTextColor(Color.BLACK)
            }
        }

        override fun onItemClick(data: MeasureItem, position: Int) {
            // Set before refreshChart so the refresh reads the newly chosen index.
            fragment.chartType = data.getIndexType()
            fragment.refreshChart()
        }
    }
}
