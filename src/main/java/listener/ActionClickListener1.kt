/*
 * Adapts a lambda into a View.OnClickListener, passing each clicked view to it.
 */
package listener

import android.view.View

class ActionClickListener1(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
