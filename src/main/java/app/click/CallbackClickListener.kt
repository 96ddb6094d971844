/*
 * Wraps a Kotlin function that takes the clicked view as a View.OnClickListener.
 */
package app.click

import android.view.View

class CallbackClickListener(private val callback: (View?) -> Unit) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        callback.invoke(view)
    }
}
