/*
 * Builds every row in code: a white horizontal LinearLayout holding a weighted name and a ">"
 * arrow, with padding in dp. setSections refills the adapter's own list and redraws everything.
 * Binding sets only the name and a click listener that looks up the item when the row is tapped.
 */
package guide

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sync.SyncData

/**
 * The rows of the sync guide: one per health app (app.sync.SyncData, in the presenter's order),
 * its name and an arrow in the theme colour. A tap hands the row's item and position to [onClick].
 */
class SectionAdapter(
    private val context: Context,
    private val themeColor: Int,
    private val onClick: (SyncData, Int) -> Unit
) : RecyclerView.Adapter<SectionAdapter.RowHolder>() {

    /**
     * This is the adapter's own copy: later changes to the caller's list do not show until
     * setSections is called again.
     */
    private val sections = ArrayList<SyncData>()

    /** Replaces the rows with these items. */
    fun setSections(list: List<SyncData>) {
        sections.clear()
        sections.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setBackgroundColor(Color.WHITE)
        // 25 dp at the sides and 18 dp at top and bottom, converted to pixels for the screen
        // density.
        val horizontal = dp(25)
        val vertical = dp(18)
        row.setPadding(horizontal, vertical, horizontal, vertical)
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val name = TextView(context)
        name.setTextColor(Color.parseColor("#FF333333"))
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // A width of 0 with weight 1 lets the name fill the space the arrow leaves, which pushes
        // the arrow to the right edge.
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val arrow = TextView(context)
        arrow.text = ">"
        arrow.setTextColor(themeColor)
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        row.addView(arrow, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        return RowHolder(row, name)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = sections[position]
        holder.name.text = item.name
        // The listener is replaced on each bind and reads the position when tapped, so a moved row
        // reports its current item.
        holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) onClick(sections[index], index)
        }
    }

    /**
     * The pixel value is truncated: at density 2.625, dp(25) = 65.625, which becomes 65 px.
     */
    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()

    class RowHolder(view: View, val name: TextView) : RecyclerView.ViewHolder(view)
}
