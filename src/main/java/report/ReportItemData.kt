package report

import com.tormenix.app.measure.model.MeasuredDataModel
import defaults.ReportDefaults

/**
 * The override fields live in the body, so equals, hashCode and copy ignore them. Array fields
 * compare by reference.
 */
data class ReportItemData(
    var type: Int = 0,
    /** Index in the level array used for display. */
    var level: Int = 0,
    /** Index of the stand level. */
    var standIndex: Int = 0,
    var textInfo: String? = null,
    var levelNames: Array<String>? = null,
    var boundaries: FloatArray? = null,
    var colors: IntArray? = null,
    var name: String? = null,
    var nameRes: Int = 0,
    var valid: Boolean = true,
    var unit: String = "",
    var value: Float = 0f,
    var valueType: Int = 0,
    var logoResId: Int = 0,
    var barResId: Int = 0,
    var pointerResId: Int = 0,
    var pointerColor: Int = 0,
    var showMark: Boolean = false,
    var isExtend: Boolean = false,
    var isExpanded: Boolean = false,
    var score: Float = 0f,
    var isWeightScaleData: Boolean = false,
    var oppositeValue: Float = -1f,
    var oppositeUnit: String = "",
    var oppositeValueType: Int = 0,
    var md: MeasuredDataModel? = ReportDefaults.defaultMeasuredDataModel(),
    var userNewUi: Boolean = false
) {
    /** Once set, overrides the default stand check (level == standIndex). */
    private var standOverrideSet = false
    /**
     * Nothing resets standOverrideSet, so once set, the override stays for this instance.
     */
    private var standOverrideValue = false

    /** An extra resource of the entry: report.MeasureReport copies its indicator.IndicatorSpec's getExtraResId() (0 = none). */
    var extraResId: Int = 0

    /**
     * Until the setter runs, this follows level == standIndex. Setting true also makes
     * isLevelAboveStand false when level is above standIndex.
     */
    var standOverride: Boolean
        get() = if (standOverrideSet) standOverrideValue else level == standIndex
        set(value) { standOverrideSet = true; standOverrideValue = value }

    /**
     * Replaces the ReportDefaults model, even with null.
     */
    constructor(md: MeasuredDataModel?) : this() {
        this.md = md
    }

    /** Whether the entry is on its standard level (= standOverride). */
    fun isStandard(): Boolean = standOverride

    /** The drawable of the body shape figure (report.BodyShapeItem); 0 for none. */
    var shapeIconRes: Int = 0

    /** A classified ruler (report.ReportItem.applyColors): its labels pick the palette. */
    var isClassified: Boolean = false

    /** The labels of a classified ruler (report.ReportItem.applyColors). */
    var labels: Array<String>? = null

    /** True when level is above standIndex and not on the stand level. */
    fun isLevelAboveStand(): Boolean = !standOverride && level > standIndex

    /** The measurement this entry was built from (null when none was given). */
    fun getMeasuredDataModel(): MeasuredDataModel? = md

    /**
     * True when a standard range was applied and it is usable: there are boundaries and at least
     * one of them is above 0 (a range worked out from a missing height or weight is all zero).
     */
    fun hasStandard(): Boolean = boundaries?.any { it > 0f } ?: false

    /** Drops the standard range, so the entry shows its value without a level bar. */
    fun clearStandard() {
        boundaries = null
        colors = null
        level = 0
    }

    // The level bar views (measure/widget/report) read an entry under these names.

    /** The measurement of the entry (= md). */
    fun getModel(): MeasuredDataModel? = md

    /** The level names, one per band of the bar (= levelNames). */
    fun getDescriptions(): Array<String>? = levelNames

    /** The boundaries of the bar (= boundaries). */
    fun getValues(): FloatArray? = boundaries

    /** The value the bar marks (= value). */
    fun getCurrentValue(): Float = value

    /** The band the value falls in (= level). */
    fun getSelectedIndex(): Int = level

    /** How the value is written (= valueType; 1: a whole number). */
    fun getMode(): Int = valueType

    /** Current level name if data is valid, else "". */
    fun currentLevelName(): String =
        if (valid && !levelNames.isNullOrEmpty()) levelNames!![level] else ""

    companion object
}
