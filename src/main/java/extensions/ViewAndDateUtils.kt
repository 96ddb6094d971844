/*
 * Holds top-level helpers: newViewId delegates to View.generateViewId, and Date.format forwards
 * the date and pattern to DateUtils.format.
 */
package extensions

import android.view.View
import dateutil.DateUtils
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

fun newViewId() = View.generateViewId()

private val idCounter = AtomicInteger(1)

fun Date.format(format: String): String = DateUtils.format(this, format)
