package viewext

import android.widget.ImageView
import android.widget.TextView
import util.ViewUtils

/** Extension forms of util.ViewUtils for Kotlin screens. */
fun TextView.applyTextColor(color: Int) = ViewUtils.applyTextColor(this, color)

fun ImageView.setIcon(resId: Int) = ViewUtils.setIcon(this, resId)
