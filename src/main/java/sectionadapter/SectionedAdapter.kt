package sectionadapter

import adapter.BaseHolderAdapter
import adapter.BaseRowHolder

/**
 * A flat list of sections (one row each) on [BaseHolderAdapter]: [setSections] replaces them,
 * [addSection] inserts one at a position (past the end appends), [removeSection] drops the one at
 * a position. [S] is the type of the sections kept here, [R] the type the rows receive them as.
 */
open class SectionedAdapter<S, R>(
    rowFactories: (viewType: Int) -> BaseRowHolder<*>,
    rowViewTypeResolver: (item: S, position: Int) -> Int = { _, _ -> defaultViewType }
) : BaseHolderAdapter<S, R>(emptyList(), rowFactories, rowViewTypeResolver) {

    /** The sections shown, in order. */
    fun getSections(): List<S> = datas

    fun addSection(section: S, position: Int) {
        val list = datas.toMutableList()
        list.add(position.coerceIn(0, list.size), section)
        updateWith(list)
    }

    fun removeSection(position: Int) {
        if (position < 0 || position >= datas.size) return
        val list = datas.toMutableList()
        list.removeAt(position)
        updateWith(list)
    }
}
