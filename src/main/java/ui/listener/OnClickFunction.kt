/*
 * Wraps a (View) -> Unit function as a View.OnClickListener for clicks.
 */
package ui.listener

import android.view.View

class OnClickFunction(private val function : (View) -> Unit): View.OnClickListener {
    override fun onClick(v: View) {
        function(v)
    }
}
