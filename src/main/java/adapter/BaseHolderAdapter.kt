package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows are [BaseRowHolder]s: [rowFactories] makes the row of a view
 * type (each call a row for one ViewHolder), [rowViewTypeResolver] gives the view type of an item
 * at a position (by default every item has [defaultViewType]). Items are handed to their row's
 * bindData. [T] is the type of the items kept here, [R] the type the rows receive them as.
 */
open class BaseHolderAdapter<T, R>(
    datas: List<T> = emptyList(),
    private val rowFactories: (viewType: Int) -> BaseRowHolder<*>,
    private val rowViewTypeResolver: (item: T, position: Int) -> Int = { _, _ -> defaultViewType }
) : RecyclerView.Adapter<BaseHolderAdapter.RowViewHolder>() {

    companion object {
        /** The view type of every item unless [rowViewTypeResolver] says otherwise. */
        const val defaultViewType = 0
    }

    /** The ViewHolder of one row: the row's view, made by [BaseRowHolder.inflate]. */
    class RowViewHolder(val row: BaseRowHolder<*>, parent: ViewGroup) :
        RecyclerView.ViewHolder(row.inflate(parent.context))

    private val items: MutableList<T> = datas.toMutableList()

    /** The items shown, in order. */
    val datas: List<T>
        get() = items

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = rowViewTypeResolver(items[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(rowFactories(viewType), parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = holder.row as BaseRowHolder<Any>
        val item = items[position] ?: return
        row.bindData(item, position)
        row.notifyBind(item, position)
    }

    override fun onViewRecycled(holder: RowViewHolder) {
        holder.row.onRecycled()
    }

    override fun onViewDetachedFromWindow(holder: RowViewHolder) {
        holder.row.onDetached()
    }

    /** Shows [list] instead of the items shown now. */
    fun updateWith(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The same as [updateWith], under the name the sectioned screens use. */
    fun setSections(list: List<T>) = updateWith(list)

    /**
     * Keeps the first [start] items (e.g. a header section) and shows [list] after them instead of
     * the rest.
     */
    fun update1Section(start: Int, list: List<T>) {
        val keep = minOf(start, items.size)
        while (items.size > keep) {
            items.removeAt(items.size - 1)
        }
        items.addAll(list)
        notifyDataSetChanged()
    }
}
