package styling

import android.widget.TextView
import textstyle.TextStyler

/**
 * Extension forms of textstyle.TextStyler for the anko-built screens: text size (sp) and colour,
 * and the rounded button look (fill, text colour, text size, outline colour, radius in pixels).
 */
fun TextView.style(textSize: Float, textColor: Int) = TextStyler.style(this, textSize, textColor)

fun TextView.style(
    backgroundColor: Int,
    textColor: Int,
    textSize: Float = 16f,
    strokeColor: Int = backgroundColor,
    radius: Int = 80
) = TextStyler.style(this, backgroundColor, textColor, textSize, strokeColor, radius)

fun TextView.styleButton(
    backgroundColor: Int,
    textColor: Int,
    textSize: Float = 16f,
    strokeColor: Int = backgroundColor,
    radius: Int = 80
) = TextStyler.style(this, backgroundColor, textColor, textSize, strokeColor, radius)

/** The button look under the name FitnessDialog and NativeWifiScaleActivity use; radius in pixels. */
fun TextView.applyButtonStyle(
    backgroundColor: Int,
    textColor: Int,
    textSize: Float = 16f,
    strokeColor: Int = backgroundColor,
    cornerRadius: Int = 80
) = TextStyler.style(this, backgroundColor, textColor, textSize, strokeColor, cornerRadius)

/** The app's main text look (16 sp, #333333). */
fun TextView.applyTextStyle() = TextStyler.applyDefault(this)
