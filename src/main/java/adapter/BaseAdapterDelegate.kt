package adapter

import sections.SectionItem

/**
 * A row kind of a multi-type list ([sections.SectionAdapter] / [BaseMultiTypeAdapter]) whose
 * filling step is called bindData: [createView] makes the view once, [bindData] fills it for an
 * item.
 */
abstract class BaseAdapterDelegate<T> : SectionItem<T>() {

    abstract fun bindData(data: T, position: Int)

    override fun bind(data: T, position: Int) = bindData(data, position)
}
