package adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import util.DensityUtils

/**
 * The entries of the unit settings page (weight unit, length unit): one 50dp row of text per
 * entry, with the settings arrow at its end. A tap tells the listener the row's position and text.
 */
class UnitAdapter(
    private val context: Context,
    private val items: List<String?>
) : RecyclerView.Adapter<UnitAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var listener: ((Int, String?) -> Unit)? = null

    fun setOnItemClickListener(listener: (position: Int, item: String?) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50))
        text.gravity = Gravity.CENTER_VERTICAL
        text.setPadding(DensityUtils.dp2px(context, 15), 0, DensityUtils.dp2px(context, 15), 0)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        text.setTextColor(Color.parseColor("#333333"))
        text.setBackgroundColor(Color.WHITE)
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.system_item_arrow, 0)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = items[position]
        holder.textView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(pos, items[pos])
        }
    }

    override fun getItemCount(): Int = items.size
}
