/*
 * Each click attaches a fresh switch listener to the popup before showing it under the title bar's
 * right icon, so a selection uses the current options and activity.
 */
package com.tormenix.app.history.view

import android.view.View
import com.tormenix.app.titlebar.TitleBar
import popup.OptionPopup

internal class OptionsClickListener(
    private val popup: OptionPopup,
    private val titleBar: TitleBar,
    private val options: List<String>,
    private val activity: NewHistoryActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        popup.setOnOptionSelected(SwitchHistoryListener(options, activity))
        popup.show(titleBar.rightIv)
    }
}
