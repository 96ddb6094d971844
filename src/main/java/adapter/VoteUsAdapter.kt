/*
 * Builds each row in code as one TextView, so no layout file is inflated; the store list is fixed
 * at construction and has no update method. Binding sets the store's name and a click handler. The
 * handler finds the row's current position when tapped and passes the listener that position and
 * the store's url. With no listener set, taps do nothing.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.system.model.DeviceMarketInfo
import util.DensityUtils

/**
 * The stores of the rate-us page: one 50dp row per store showing its name, with the settings
 * arrow. A tap tells the listener the row's position and the store's link.
 */
class VoteUsAdapter(
    private val context: Context,
    private val markets: List<DeviceMarketInfo>
) : RecyclerView.Adapter<VoteUsAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Null until setOnItemClick is called; the safe call in the click handler skips it then.
     */
    private var onItemClick: ((Int, String) -> Unit)? = null

    fun setOnItemClick(listener: (position: Int, url: String) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50))
        // The 1dp bottom margin leaves a gap between the white rows.
        params.bottomMargin = DensityUtils.dp2px(context, 1)
        text.layoutParams = params
        text.gravity = Gravity.CENTER_VERTICAL
        text.setPadding(DensityUtils.dp2px(context, 15), 0, DensityUtils.dp2px(context, 15), 0)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        text.setTextColor(Color.parseColor("#333333"))
        text.setBackgroundColor(Color.WHITE)
        // A relative end drawable sits on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.system_item_arrow, 0)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = markets[position].name
        holder.textView.setOnClickListener {
            val pos = holder.adapterPosition
            // NO_POSITION means the row is no longer in the adapter, so the tap is dropped rather
            // than indexing the list with -1.
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(pos, markets[pos].url)
        }
    }

    override fun getItemCount(): Int = markets.size
}
