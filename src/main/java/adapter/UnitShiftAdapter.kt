/*
 * Lists plain strings, one text row each, and hands the tapped position and string to an optional
 * listener. The listener can be set or replaced at any time, because each tap reads the current
 * listener field.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tormenix.app.R

import listener.OnItemClickListener

class UnitShiftAdapter(private val context: Context, private val items: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnItemClickListener<String>? = null

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (viewHolder) {
            is UnitViewHolder -> {
                val value = items[i]
                viewHolder.nameTv.text = value
                // The click lambda captures the position and value from this bind. With no
                // listener set, a tap does nothing.
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClick(i, value)
                }

            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_unit_shift, viewGroup, false)
        return UnitViewHolder(view)
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnItemClickListener(listener: OnItemClickListener<String>?) {
        this.listener = listener
    }

    inner class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById<View>(R.id.name_tv) as TextView
    }

}
