package delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Builds and binds the header view of a screen. [attach] creates the view once (createView) and
 * adds it to its parent; [bindView] then fills it with data of type T, as often as the data change.
 * [containerView] is the created header and [context] the context it was created with.
 */
abstract class BaseHeaderDelegate<T> {

    lateinit var containerView: View
        private set

    lateinit var context: Context
        private set

    abstract fun createView(context: Context): View

    abstract fun bindView(data: T, position: Int)

    /** Creates the header in the parent's context and adds it to the parent; returns it. */
    fun attach(parent: ViewGroup): View {
        context = parent.context
        val view = createView(context)
        containerView = view
        parent.addView(view)
        return view
    }
}
