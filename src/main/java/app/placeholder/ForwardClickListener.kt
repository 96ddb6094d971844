/*
 * Wraps a function as a View.OnClickListener; each click invokes it with the view.
 */
package app.placeholder

import android.view.View

class ForwardClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function.invoke(v)
    }
}
