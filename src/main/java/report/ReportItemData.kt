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

    /** True when level is above standIndex and not on the stand level. */
    fun isLevelAboveStand(): Boolean = !standOverride && level > standIndex

    /** Current level name if data is valid, else "". */
    fun currentLevelName(): String =
        if (valid && !levelNames.isNullOrEmpty()) levelNames!![level] else ""

    companion object
}
