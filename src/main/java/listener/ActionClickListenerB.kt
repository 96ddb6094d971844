/*
 * Passes each clicked view straight on to the supplied ViewCallback.
 */
package listener

import android.view.View
import callback.ViewCallback as ViewFunction

class ActionClickListenerB(private val action: ViewFunction) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }

}
