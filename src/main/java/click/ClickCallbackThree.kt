/*
 * Click listener that hands each clicked view, possibly null, to a lambda.
 */
package click

import android.view.View

class ClickCallbackThree(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke(v)
    }
}
