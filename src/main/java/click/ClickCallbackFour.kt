/*
 * Wraps a lambda as a click listener, forwarding the possibly null view.
 */
package click

import android.view.View

class ClickCallbackFour(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke(v)
    }
}
