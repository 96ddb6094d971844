/*
 * Adapts a lambda to View.OnClickListener, passing the clicked view through.
 */
package unitsetting

import android.view.View

class ViewClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        listener(v)
    }

}
