/*
 * Serves a mutable list to RecyclerView, giving each row's view building, binding and tap handling
 * to a fresh GroupViewHolder from the factory. The view and its GroupViewHolder stay paired in a
 * RowHolder, so a recycled row is rebound by the same object that built it.
 */
package groupadapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are made by GroupViewHolder objects from viewHolderFactory, one per
 * row view. items is the live row list; setItems replaces it and redraws.
 */
open class GroupAdapter<T>(
    val items: MutableList<T>,
    private val viewHolderFactory: () -> GroupViewHolder<T>
) : RecyclerView.Adapter<GroupAdapter.RowHolder<T>>() {

    class RowHolder<T>(view: View, val row: GroupViewHolder<T>) : RecyclerView.ViewHolder(view)

    fun setItems(list: List<T>) {
        /**
         * The list is emptied and refilled in place, so anyone holding items sees the new rows.
         */
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder<T> {
        val row = viewHolderFactory()
        val view = row.createView(parent.context)
        // A view that sets its own layout params keeps them; only a view with none gets full width
        // and content height.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val holder = RowHolder(view, row)
        view.setOnClickListener {
            // The position is read when the row is tapped, not when it is created, because the
            // holder is reused for other rows. A tap during NO_POSITION, such as while the data is
            // changing, is dropped.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                row.onItemClick(items[position], position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RowHolder<T>, position: Int) {
        holder.row.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
