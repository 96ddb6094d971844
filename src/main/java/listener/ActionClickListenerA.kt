/*
 * Forwards every click to the given ViewCallback, passing the clicked view.
 */
package listener

import android.view.View
import callback.ViewCallback as ViewFunction

class ActionClickListenerA(private val action: ViewFunction) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }

}
