/*
 * Lets a Kotlin lambda act as a View.OnClickListener for clicks.
 */
package ui.listener

import android.view.View

class OnClickFunction3(private val function : (View) -> Unit): View.OnClickListener {
    override fun onClick(v: View) {
        function(v)
    }
}
