/*
 * Adapts a lambda to View.OnClickListener, passing the clicked view through.
 */
package listener

import android.view.View

class FunctionClickListener(private val block: (view: View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {

        block.invoke(v)

    }
}
