package listener

import android.view.View

class ViewClickListener(
    private val action: (View) -> Unit
) : View.OnClickListener {

    /**
     * Passes the clicked view straight to the wrapped lambda.
     */
    override fun onClick(view: View) {
        action.invoke(view)
    }
}
