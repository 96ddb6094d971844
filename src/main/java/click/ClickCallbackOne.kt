/*
 * Adapts a function to View.OnClickListener, passing the clicked view straight through.
 */
package click

import android.view.View

class ClickCallbackOne(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke(v)
    }
}
