/*
 * On a click, opens an OptionPopup of three images paired with panel.oneDayPartStrs, colored from
 * the panel and shown at panel.popupAnchor.
 */
package chart

import android.content.Context
import android.view.View
import com.tormenix.app.R
import popup.OptionPopup

internal class PartPickerClick(
    private val context: Context,
    private val panel: ChartPanel
) : (View) -> Unit {
    override fun invoke(view: View) {
        OptionPopup(
            context,
            arrayOf(R.drawable.morning_image, R.drawable.afternoon_image, R.drawable.all_day_image),
            panel.oneDayPartStrs
        ).apply {
            setColors(panel.color, panel.secondColor)
            // The picked position is used directly as an index into oneDayPartStrs, so the image
            // array and the strings must line up.
            setOnItemSelected(PartIndexListener(panel))
        }.show(panel.popupAnchor)
    }
}
