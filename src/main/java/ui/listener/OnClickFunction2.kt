/*
 * Calls the given function with the clicked view on every click.
 */
package ui.listener

import android.view.View

class OnClickFunction2(private val function : (View) -> Unit): View.OnClickListener {
    override fun onClick(v: View) {
        function(v)
    }
}
