package sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are made by [SectionItem]s: [typeOf] gives the view type of the item
 * at a position, [itemFactory] makes a row of that type. [data] is the live item list; [setData]
 * replaces it and [refresh] redraws every row.
 *
 * T is the type of the items, R that of the rows' data.
 */
open class SectionAdapter<T, R>(
    val data: MutableList<T>,
    private val itemFactory: (Int) -> SectionItem<out R>,
    private val typeOf: (T, Int) -> Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A row's holder; [sectionHolder] is the row item that made and fills its view. */
    class SectionViewHolder(val sectionHolder: SectionItem<*>?, view: android.view.View) :
        RecyclerView.ViewHolder(view)

    fun setData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /** Redraws every row with the current data (e.g. after a theme change). */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = typeOf(data[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = itemFactory(viewType)
        item.context = parent.context
        val view = item.createView(parent.context)
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return SectionViewHolder(item, view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = (holder as? SectionViewHolder)?.sectionHolder as? SectionItem<Any?> ?: return
        item.bind(data[position], position)
    }

    override fun getItemCount(): Int = data.size
}
