package app.color

import androidx.annotation.ColorInt

/**
 * The colour a system bar is painted with (statusbar.StatusBarHelper.background): one ARGB
 * colour for the status bar.
 */
class BarColors private constructor(@ColorInt val statusBar: Int) {
    companion object {
        @JvmStatic
        fun of(@ColorInt color: Int): BarColors = BarColors(color)
    }
}
