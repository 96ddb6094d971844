package settings

import android.content.Context

/**
 * How report values are displayed. The precise/one-decimal rules follow the weight unit, as the
 * other rounding rules of UnitSettings do (kg values are compacted when they print a trailing 0).
 */
object DisplaySettings {

    /** Values are shown with the precise (compacting) conversion: the kg unit (UnitSettings.isPreciseMode). */
    @JvmStatic
    fun isPreciseMode(context: Context?): Boolean = UnitSettings.isPreciseMode()

    /** A whole value is re-rounded to one decimal: the kg unit, as isPreciseMode. */
    @JvmStatic
    fun prefersOneDecimal(context: Context?): Boolean = UnitSettings.isPreciseMode()

    /**
     * The display type of the skeletal muscle entry (report.SkeletalMuscleReportItem). Which
     * setting chose it is not in the first commit: the default of report.ReportItem (10).
     */
    @JvmStatic
    fun getDisplayType(): Int = 10

    /**
     * The report parameter of the new-UI visceral fat index (newui.VisceralFatStandard). Its
     * setting is not in the first commit: none (0, the default of standard.BaseBodyIndexStandard).
     */
    @JvmStatic
    fun getVisfatReportParam(): Int = 0
}
