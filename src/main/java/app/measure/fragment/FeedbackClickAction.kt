/*
 * Click handler that opens the feedback screen, started from the given fragment.
 */
package app.measure.fragment

import android.content.Context
import android.view.View
import com.tormenix.app.system.view.activity.FeedBackActivity

internal class FeedbackClickAction(
    private val fragment: NewMeasureFragment,
    private val context: Context?
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The context must be non-null by click time, since it is dereferenced with !! here.
        fragment.startActivity(FeedBackActivity.newIntent(context!!))
    }
}
