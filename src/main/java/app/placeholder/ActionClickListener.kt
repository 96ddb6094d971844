/*
 * Adapts a Kotlin function into View.OnClickListener, passing it the clicked view.
 */
package app.placeholder

import android.view.View

class ActionClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function.invoke(v)
    }
}
