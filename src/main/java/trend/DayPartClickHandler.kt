/*
 * Click handler that opens a day-part popup with three fixed images and the fragment's labels,
 * highlights the current part in the theme colour, hands any choice to DayPartSelectListener, and
 * anchors the popup on the fragment.
 */
package trend

import android.content.Context
import android.view.View

import com.tormenix.app.R

import popup.DayPartPopup

class DayPartClickHandler(private val context: Context, private val fragment: WeightFragment) : (View)->Unit {
    override operator fun invoke(view: View) {
        val popupMenu =
            DayPartPopup(
                this.context, arrayOf<Int>(R.drawable.morning_image, R.drawable.afternoon_image, R.drawable.all_day_image),
                fragment.oneDayPartStrs
            )
        popupMenu.setHighlight(fragment.getThemeColor(), fragment.selectedDayPart())
        popupMenu.setOnItemSelected(DayPartSelectListener(fragment))
        popupMenu.show(fragment.dayPartAnchor())
    }
}
