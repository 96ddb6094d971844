/*
 * Turns a packed color int into a lowercase "#rrggbb" string, dropping alpha and zero-padding each
 * channel to two digits.
 */
package colorutil

import android.graphics.Color

fun colorToHex(color: Int): String {
    val r = Color.red(color)
    val g = Color.green(color)
    val bl: Int = Color.blue(color)
    return "#" + Integer.toHexString(r).padStart(2, '0') + Integer.toHexString(g).padStart(2, '0') +
        Integer.toHexString(bl).padStart(2, '0')
}
