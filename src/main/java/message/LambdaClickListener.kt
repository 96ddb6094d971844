/*
 * Wraps a function as a View.OnClickListener that receives the clicked view.
 */
package message

import android.view.View

/** 将函数包装为 View.OnClickListener */
class LambdaClickListener(private val block: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        block(v)
    }

}
