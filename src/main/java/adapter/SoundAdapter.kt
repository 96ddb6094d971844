/*
 * Shows a list of MeasureSoundModel rows, each with a name and either an arrow or a check mark,
 * and reports row taps to a listener. Which row is checked comes from a stored index read from
 * PreferenceStore on every bind, under a key picked by the constructor's type. Binding writes the
 * result into each item's isCheck flag, so the flags in items change as rows are bound.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tormenix.app.R
import com.tormenix.app.system.model.MeasureSoundModel

import com.tormenix.app.base.PreferenceStore

class SoundAdapter(private val context: Context, val items: ArrayList<MeasureSoundModel>, private val type: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnSoundItemClickListener? = null

    private val settings by lazy {
        PreferenceStore.getInstance()
    }

    /**
     * Refills the same list object that was passed in rather than replacing it, then redraws every
     * row.
     */
    fun updateList(tempList: ArrayList<MeasureSoundModel>) {
        items.clear()
        items.addAll(tempList)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnSoundItemClickListener) {
        listener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = items[i]
        // Types 0, 1 and 2 each read their own key, and any other type falls back to the type 0
        // key, with 0 passed as the default.
        val checkOz: Int = when (type) {
            0 -> settings.getInt("type_weight_gain", 0, true)
            1 -> settings.getInt("type_weight_loss", 0, true)
            2 -> settings.getInt("type_weight_smooth", 0, true)
            else -> settings.getInt("type_weight_gain", 0, true)
        }
        // Example: a stored 2 marks row 2 checked, and a stored -1 with 5 items marks only row 4.
        // A non-negative index that differs from i leaves the item's flag as it was.
        if (i == checkOz) {
            item.isCheck = true
        } else {
            if (checkOz < 0){
                item.isCheck = i == (items.size-1)
            }
        }
        when (holder) {
            is SoundViewHolder -> {
                holder.nameTv.text = item.name
                // Rows with isShowCheck hide the arrow and show the check only when checked. Other
                // rows show the arrow and never the check.
                if (item.isShowCheck) {
                    holder.arrowIv.visibility = View.GONE
                    if (item.isCheck){
                        holder.checkIv.visibility = View.VISIBLE
                    }else{
                        holder.checkIv.visibility = View.GONE
                    }
                } else {
                    holder.arrowIv.visibility = View.VISIBLE
                    holder.checkIv.visibility = View.GONE
                }
                // The lambda keeps the item and position from this bind.
                holder.itemRly.setOnClickListener {
                    listener?.onItemClick(item, i)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sound, parent, false)
        return SoundViewHolder(view)
    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRly = itemView.findViewById<RelativeLayout>(R.id.itemRly)
        val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
        val arrowIv = itemView.findViewById<ImageView>(R.id.arrowIv)
        val checkIv = itemView.findViewById<ImageView>(R.id.checkIv)
    }

    interface OnSoundItemClickListener {
        fun onItemClick(item: MeasureSoundModel, pos: Int)
    }

}
