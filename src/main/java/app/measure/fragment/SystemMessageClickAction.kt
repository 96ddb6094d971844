/*
 * Click handler that opens the system message screen, choosing the newer message center when
 * MessageConfig enables it and the older screen otherwise. The check runs on every click, so a
 * change in the setting applies from the next tap.
 */
package app.measure.fragment

import android.content.Context
import android.view.View
import config.MessageConfig
import com.tormenix.app.user.view.activity.NewSystemMessageActivity
import com.tormenix.app.user.view.activity.SystemMessageActivity

internal class SystemMessageClickAction(
    private val fragment: NewMeasureFragment,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (MessageConfig.isNewMessageCenterEnabled()) {
            fragment.startActivity(NewSystemMessageActivity.newIntent(context))
        } else {
            fragment.startActivity(SystemMessageActivity.createIntent(context))
        }
    }
}
