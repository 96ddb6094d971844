/*
 * Supplies a new, empty ArrayList of chart Entry objects on every call.
 */
package chart

import com.github.mikephil.charting.data.Entry

private object EntryListFactory : () -> ArrayList<Entry> {
    override fun invoke(): ArrayList<Entry> = ArrayList()
}
