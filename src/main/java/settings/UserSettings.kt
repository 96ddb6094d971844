package settings

import android.content.Context

/**
 * The user's choices that change the new-UI standards (newui.WeightStandard).
 */
object UserSettings {

    /**
     * The women's ideal weight uses the factor 21.5 instead of 21.0 (newui.WeightStandard). The
     * setting is not in the first commit: the 21.0 factor until it is known.
     */
    @JvmStatic
    fun useAltIdealWeight(): Boolean = false

    /** A weight whose rounded form prints a trailing 0 is compacted: the kg unit (UnitSettings.needsFineRounding). */
    @JvmStatic
    fun shouldRoundWeight(context: Context?): Boolean = UnitSettings.needsFineRounding(context)
}
