/*
 * On a popup pick, selects that day part and shows its matching label.
 */
package trend

class DayPartSelectListener(private val fragment: WeightFragment) : (Int)->Unit {
    override operator fun invoke(index: Int) {
        fragment.selectDayPart(index)
        fragment.showDayPartText(fragment.oneDayPartStrs[index])
    }
}
