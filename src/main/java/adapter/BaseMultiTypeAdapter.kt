package adapter

import sections.SectionAdapter
import sections.SectionItem

/**
 * A list adapter with several kinds of rows (a [SectionAdapter] with the names its callers use):
 * [converter] gives the row type of an item at a position, [holderFactory] makes a row of that
 * type. [items] is the shown list; setting it replaces the list and redraws it.
 */
open class BaseMultiTypeAdapter<T, R>(
    holderFactory: (Int) -> SectionItem<out R>,
    converter: (T, Int) -> Int
) : SectionAdapter<T, R>(ArrayList(), holderFactory, converter) {

    var items: List<T>
        get() = data
        set(value) = setData(ArrayList(value))
}
