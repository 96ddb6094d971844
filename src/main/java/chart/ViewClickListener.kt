/*
 * Wraps a Kotlin (View) -> Unit function, such as PartPickerClick, as an Android
 * View.OnClickListener.
 */
package chart

import android.view.View

internal class ViewClickListener(private val action: (View) -> Unit) : View.OnClickListener {
	override fun onClick(view: View) = action(view)
}
