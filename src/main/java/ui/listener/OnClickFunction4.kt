/*
 * Forwards each click to the stored function, passing the clicked View.
 */
package ui.listener

import android.view.View

class OnClickFunction4(private val function : (View) -> Unit): View.OnClickListener {
    override fun onClick(v: View) {
        function(v)
    }
}
