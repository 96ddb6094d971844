/*
 * Turns a (View) -> Unit function into a click listener that forwards every click.
 */
package app.placeholder

import android.view.View

class FunctionClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function.invoke(v)
    }
}
