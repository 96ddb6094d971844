/*
 * Click listener that calls the stored function with the clicked view on every click.
 */
package app.placeholder

import android.view.View

class PlainClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function.invoke(v)
    }
}
