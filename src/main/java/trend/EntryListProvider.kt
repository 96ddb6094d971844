/*
 * Supplies a new, empty chart entry list on each call.
 */
package trend

import com.github.mikephil.charting.data.Entry

internal object EntryListProvider : () -> ArrayList<Entry> {
    override operator fun invoke(): ArrayList<Entry> {
        return ArrayList<Entry>()
    }
}
