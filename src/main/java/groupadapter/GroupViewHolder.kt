package groupadapter

import android.content.Context
import android.view.View

/**
 * Builds and fills one row of a GroupAdapter: createView makes the row's view once, bind fills it
 * for an item, onItemClick is told when the row is tapped.
 */
abstract class GroupViewHolder<T> {

    abstract fun createView(context: Context): View

    abstract fun bind(data: T, position: Int)

    open fun onItemClick(data: T, position: Int) {}
}
