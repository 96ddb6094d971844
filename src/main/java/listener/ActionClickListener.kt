/*
 * Adapts a ViewCallback into a click listener by passing each clicked view to its invoke.
 */
package listener

import android.view.View
import callback.ViewCallback as ViewAction

class ActionClickListener(
    private val action: ViewAction
) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
