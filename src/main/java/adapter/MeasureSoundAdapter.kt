/*
 * Shows one row per clip from item_measure_sound, with the clip's name and a check mark when its
 * model's check flag is set. The rows read straight from the list passed in, so that list and the
 * adapter share one list. A tap looks up the row's current position when it happens and hands that
 * position's model to the listener set through setOnItemClickListener.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.system.model.MeasureSoundModel

/**
 * The clips of one weight change ([type]: 0 gain, 1 loss, 2 steady), the chosen one checked. A
 * tap tells the listener the row's model and position; [data] is the live row list.
 */
class MeasureSoundAdapter(
    private val context: Context,
    val data: ArrayList<MeasureSoundModel>,
    val type: Int
) : RecyclerView.Adapter<MeasureSoundAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(model: MeasureSoundModel, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.nameTv)
        val checkIv: ImageView = view.findViewById(R.id.checkIv)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Clears and refills the same list object the constructor received, so the caller's list
     * changes too; notifyDataSetChanged then rebinds every row.
     */
    fun updateList(newList: List<MeasureSoundModel>) {
        data.clear()
        data.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_measure_sound, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = data[position]
        holder.nameTv.text = model.name
        holder.checkIv.setImageResource(R.drawable.measure_sound_check)
        // INVISIBLE rather than GONE keeps the icon's space in the row's layout when the clip is
        // not chosen.
        holder.checkIv.visibility = if (model.check) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so a row that moved since binding reports where it
            // is now; NO_POSITION, for a row no longer in the adapter, is dropped.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.onItemClick(data[pos], pos)
        }
    }

    override fun getItemCount(): Int = data.size
}
