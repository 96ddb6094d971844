/*
 * Adapts a ViewCallback into a View.OnClickListener by passing each clicked view to its invoke.
 */
package listener

import android.view.View

import callback.ViewCallback

class ViewClickListener(
    private val action: ViewCallback
) : View.OnClickListener {

    override fun onClick(view: View) {
        action.invoke(view)
    }
}
