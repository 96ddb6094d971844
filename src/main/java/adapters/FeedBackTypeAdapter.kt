/*
 * The adapter owns its row list, which only setSections fills; each call replaces every row and
 * redraws. Each row is a TextView built in code. The click callback is a constructor argument, so
 * it is always set.
 */
package adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import presenter.FeedBackItem
import util.DensityUtils

/**
 * The feedback kinds, one row each with its name; a tap hands the row's item and position to
 * [onItemClick].
 */
class FeedBackTypeAdapter(
    private val context: Context,
    private val onItemClick: (FeedBackItem, Int) -> Unit
) : RecyclerView.Adapter<FeedBackTypeAdapter.Holder>() {

    private val items = ArrayList<FeedBackItem>()

    /** Replaces the rows with [sections], in their order. */
    fun setSections(sections: List<FeedBackItem>) {
        // Copies into the adapter's own list, so later changes to the caller's sections list do
        // not reach the rows.
        items.clear()
        items.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        // No text colour or background is set, so the TextView's theme defaults apply.
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(context, 50))
        text.gravity = Gravity.CENTER_VERTICAL
        text.setPadding(DensityUtils.dp(context, 15), 0, DensityUtils.dp(context, 15), 0)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.name
        // The item is the one bound to this row, but the position is read when tapped and passed
        // on unchecked, so it is RecyclerView.NO_POSITION (-1) if the row has left the adapter.
        holder.nameView.setOnClickListener { onItemClick(item, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)
}
