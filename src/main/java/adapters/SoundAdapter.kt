/*
 * Inflates the same item_measure_sound row as MeasureSoundAdapter, filling the name and the detail
 * text, and always shows the check image slot as a settings arrow. The rows read the list passed
 * in, and updateList refills that same list object. A tap finds the row's current position and
 * hands that position's model to the listener set through setOnItemClickListener.
 */
package adapters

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
 * The rows of the measurement-voice page: the weight change, the clip chosen for it and the
 * settings arrow. A tap tells the listener the row's model and position.
 */
class SoundAdapter(
    private val context: Context,
    private val list: ArrayList<MeasureSoundModel>
) : RecyclerView.Adapter<SoundAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(model: MeasureSoundModel, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.nameTv)
        val detailTv: TextView = view.findViewById(R.id.detailTv)
        val checkIv: ImageView = view.findViewById(R.id.checkIv)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Clears and refills the constructor's list itself, so the caller sees the new contents;
     * notifyDataSetChanged rebinds every row.
     */
    fun updateList(newList: List<MeasureSoundModel>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_measure_sound, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        holder.nameTv.text = model.name
        holder.detailTv.text = model.detail
        // The check icon view is given the arrow drawable and made visible on every row, unlike
        // MeasureSoundAdapter, which shows it only for the chosen clip.
        holder.checkIv.setImageResource(R.drawable.system_item_arrow)
        holder.checkIv.visibility = View.VISIBLE
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // The model is taken at the tap-time position, not the bound one, so a row that moved
            // reports its current model; NO_POSITION taps are dropped.
            if (pos != RecyclerView.NO_POSITION) listener?.onItemClick(list[pos], pos)
        }
    }

    override fun getItemCount(): Int = list.size
}
