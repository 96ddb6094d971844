/*
 * Click listener that calls the wrapped ViewCallback with the clicked view.
 */
package listener

import android.view.View
import callback.ViewCallback as ViewFunction

class ActionClickListenerC(private val action: ViewFunction) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }

}
