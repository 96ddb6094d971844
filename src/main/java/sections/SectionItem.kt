package sections

import android.content.Context
import android.view.View

/**
 * Builds and fills one kind of row of a [SectionAdapter]: [createView] makes the row's view once
 * (with [context] already set to the list's context), [bind] fills it for an item. The adapter tells
 * the row when its view is attached to or detached from the window.
 */
abstract class SectionItem<T> {

    /** The context of the list the row is shown in; set before [createView]. */
    lateinit var context: Context

    abstract fun createView(context: Context): View

    abstract fun bind(data: T, position: Int)

    open fun onViewAttachedToWindow() {}

    open fun onViewDetachedFromWindow() {}
}
