/*
 * Adapts a function taking a nullable View into a click listener.
 */
package click

import android.view.View

class ViewClickCallback(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke(v)
    }
}
