/*
 * Adapts a lambda to View.OnClickListener and ignores whatever the lambda returns.
 */
package listener

import android.view.View

class FunctionClickListener(private val function: (View) -> Any) : View.OnClickListener {
    override fun onClick(view: View) {
        function.invoke(view)
    }
}
