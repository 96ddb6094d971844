/*
 * Wraps a lambda as View.OnClickListener, forwarding the clicked view unchanged.
 */
package click

import android.view.View

class ClickCallbackTwo(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke(v)
    }
}
