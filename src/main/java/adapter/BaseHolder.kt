package adapter

import android.content.Context
import groupadapter.GroupViewHolder

/**
 * A row of a groupadapter.GroupAdapter written against its own context: createView makes the
 * row's view once, bindData fills it for an item (GroupAdapter's bind), onItemClick is told when
 * the row is tapped.
 */
abstract class BaseHolder<T> : GroupViewHolder<T>() {

    /** The context the row's views are made with. */
    abstract fun getContext(): Context

    abstract fun bindData(data: T, position: Int)

    override fun bind(data: T, position: Int) = bindData(data, position)
}
