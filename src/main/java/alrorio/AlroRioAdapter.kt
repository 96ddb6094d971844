/*
 * Drives a RecyclerView list of girth measurements. Each row's live value, unit, time and
 * four-step state are kept in maps keyed by a fixed index: 0 to 11 for body parts, 12 for the
 * waist-hip ratio row, and 13 to 18 for custom slots, with 12 and 19 always starting at zero.
 * setGirthModel must run first, since it fills every lateinit map. Display positions are turned
 * into keys through getMeasureIndex and customGirthList. Tape readings enter through
 * onMeasureResult and row clicks through handleMeasureClick, while confirmMeasure commits or rolls
 * back the measuring row using the original maps as the rollback copy. canMeasure and currentIndex
 * decide whether a reading edits the measuring row or advances to the next key, and changes are
 * reported to OnMeasureListener before notifyDataSetChanged redraws.
 */
package alrorio

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravanex.tape.model.TapeMeasureResult
import com.tormenix.app.R
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.other.image.ImageUtils
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import logging.AppLog
import numbers.NumberUtils
import girthconfig.GirthConfig
import factory.GirthMeasuredDataFactory as GirthConverter
import drawable.DrawableUtils
import toast.ToastUtils
import settings.UnitSettings as UnitConfig
import util.ViewUtils
import report.ReportItemData as GirthItemData

/**
 * The Context is used only to inflate layouts, read resources and show toasts. All measurement
 * state lives in the fields below and is rebuilt by setGirthModel.
 */
class AlroRioAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * BTN_NOT_APPLICABLE marks a key with no positive value, whose value text is hidden except on
     * limb rows. BTN_NONE marks a positive stored value not touched in this session.
     * BTN_RE_MEASURING marks the row receiving readings, and BTN_MEASURED a row whose reading was
     * saved.
     */
    companion object {
        // 指标测量状态
        private const val BTN_NOT_APPLICABLE = -1
        private const val BTN_NONE = 0
        private const val BTN_RE_MEASURING = 1
        private const val BTN_MEASURED = 2
    }

    /**
     * Theme color for the stroke of a measuring row and the fill of a measured row. It stays 0
     * until setColor is called.
     */
    private var color: Int = 0

    /**
     * When true, onMeasureResult only copies the reading's value into the first measuring key and
     * returns, skipping any save or advance. handleMeasureClick also forwards this flag to
     * onNeedShowRuler.
     */
    private var isManual = true

    //点击测量拿到的values值
    lateinit var mapValue: HashMap<Int, Float>

    //最新缓存的valus值，用于保存之前的数据
    lateinit var originalMapValue: HashMap<Int, Float>

    //点击测量拿到的单位
    lateinit var unitValue: HashMap<Int, Int>

    //最新缓存的单位数据，用于保存之前的数据
    lateinit var originalUnitValue: HashMap<Int, Int>

    /**
     * Custom rows in display order. first is the shown name, and second is the slot added to 13 to
     * get the map key, so (A, 2) is key 15. The list size sets how many custom rows getItemCount
     * adds.
     */
    private var customGirthList: List<Pair<String, Int>> = emptyList()

    /**
     * Measurement time per key 0 to 19, all null after initTimeValues. updateMeasureTime sets it
     * for the first measuring key, and a rollback or a replaced custom slot clears it.
     */
    lateinit var timeValue: HashMap<Int, Date?>

    /**
     * Supplies the waist-hip ratio shown on key 12. A null item or a value of 0 shows a dash
     * placeholder instead of a number.
     */
    private var itemData: GirthItemData? = null

    //是否显示在进行测量，默认是none，测量的时候显示measuring，测量结束后显示measured，测量后存储的数据也设置为measured
    lateinit var measureState: HashMap<Int, Int>
    /**
     * Confirmed state per key, which confirmMeasure(false) copies back into measureState. It
     * changes only when a reading is saved, a custom slot is replaced or the model is reloaded.
     */
    lateinit var originalMeasureState: HashMap<Int, Int>

    //是否可以进行测量标识，默认是可以，比如正在测量XX值时，设置为false，不可进行测量
    private var canMeasure = true

    //正在测量的指标索引
    private var currentIndex = -1
    /**
     * Last accepted reading and its clock time, used to drop repeats. Example: 80.0 arrives
     * unsaved at t and again unsaved at t+300 ms, so the second is ignored; at t+500 ms it would
     * be processed.
     */
    private var lastMeasureValue = 0.0
    private var lastMeasureTime: Long = 0
    /**
     * Gates the automatic start of a not-applicable row when a saved reading arrives. Binding a
     * measuring row clears it; confirmMeasure, setGirthModel and updateCustomGirth set it again.
     */
    private var autoScroll = true
    /**
     * Single receiver of ruler, lock, scroll, delete, add and ratio events. Every call goes
     * through ?., so the adapter still works with no listener set.
     */
    private var listener: OnMeasureListener? = null
    /**
     * Most recent reading passed to onMeasureResult, including the synthetic ones built by
     * handleMeasureClick. confirmMeasure(true) copies its value and unit into the original maps.
     */
    private var lastResult: TapeMeasureResult? = null
    /**
     * Model given to setGirthModel. updateCustomGirth writes a custom slot's name, value and unit
     * back into it.
     */
    private var girthModel: OnGirthModel? = null

    /**
     * Callbacks to the hosting screen. onNeedShowRuler gets true when a row starts measuring and
     * false right after a reading is saved. onMeasureLocked receives the inverse of canMeasure.
     * onScrollTo receives a map key, or -1 from clearSelection. onCustomDelete receives the
     * adapter position of a custom row.
     */
    interface OnMeasureListener {
        /**
         * The automatic paths in onMeasureResult omit the last argument, so it arrives as false;
         * only handleMeasureClick passes the adapter's isManual flag.
         */
        fun onNeedShowRuler(isLock: Boolean, value: Float, unit: Int, isManual: Boolean = false)
        fun onMeasureLocked(isLock: Boolean)
        fun onScrollTo(index: Int)
        fun onCustomDelete(customIndex: Int)
        fun onAddCustom()
        fun onWhrClick()
    }

    /**
     * Starts measuring the clicked key. A row that is already measuring ignores the click, apart
     * from the lock callback and redraw. The click is accepted when canMeasure is set, or when it
     * is cleared but currentIndex holds a saved row; both branches do the same work. A non-save
     * reading carrying the start value is sent through onMeasureResult so the displayed value and
     * lastResult follow it. Then the ruler is shown and the lock released.
     */
    private fun handleMeasureClick(realIndex: Int) {
        val measureStateV = measureState[realIndex]
        AppLog.d("handAlroRio", "点击2---------状态---$measureStateV")
        if (measureStateV == BTN_NOT_APPLICABLE || measureStateV == BTN_NONE || measureStateV == BTN_MEASURED) {
            if (canMeasure) {
                measureState[realIndex] = BTN_RE_MEASURING
                // Start value: a saved row resumes from its confirmed value. Otherwise a positive
                // stored value is used, or else the configured default converted into the row's
                // unit. Example: stored 0 with unit 1 gives
                // GirthConverter.convert(defaultValues[key], 1).
                val convertedValue: Float = if (measureStateV == BTN_MEASURED) {
                    originalMapValue[realIndex]!!

                } else {
                    if (originalMapValue[realIndex]!! > 0) {
                        originalMapValue[realIndex]!!
                    } else {
                        GirthConverter.convert(
                            GirthConfig.defaultValues[realIndex],
                            originalUnitValue[realIndex]!!
                        )

                    }
                }
                // isSave false keeps onMeasureResult from committing this value; it only updates
                // whichever row is measuring.
                val tapeMeasureResult = TapeMeasureResult()
                tapeMeasureResult.unit = originalUnitValue[realIndex]!!
                tapeMeasureResult.value = convertedValue.toDouble()
                tapeMeasureResult.isSave = false
                onMeasureResult(tapeMeasureResult)

                listener?.onNeedShowRuler(true, convertedValue, originalUnitValue[realIndex]!!, isManual)
                // Left unlocked so the next saved reading commits this row rather than advancing.
                canMeasure = true

            } else if (currentIndex != -1 && measureState[currentIndex] == BTN_MEASURED) {
                measureState[realIndex] = BTN_RE_MEASURING
                val convertedValue: Float = if (measureStateV == BTN_MEASURED) {
                    originalMapValue[realIndex]!!

                } else {
                    if (originalMapValue[realIndex]!! > 0) {
                        originalMapValue[realIndex]!!
                    } else {
                        GirthConverter.convert(
                            GirthConfig.defaultValues[realIndex],
                            originalUnitValue[realIndex]!!
                        )

                    }
                }
                val tapeMeasureResult = TapeMeasureResult()
                tapeMeasureResult.unit = originalUnitValue[realIndex]!!
                tapeMeasureResult.value = convertedValue.toDouble()
                tapeMeasureResult.isSave = false
                onMeasureResult(tapeMeasureResult)

                listener?.onNeedShowRuler(true, convertedValue, originalUnitValue[realIndex]!!, isManual)
                canMeasure = true
            }
        }
        // Reports the lock and redraws even when the click changed nothing.
        listener?.onMeasureLocked(!canMeasure)
        notifyDataSetChanged()
    }

    /**
     * Only asks the host to scroll to -1; no adapter state changes.
     */
    fun clearSelection() {
        listener?.onScrollTo(-1)
    }

    /**
     * Builds both unit maps with keys 0 to 19, so the live and original maps start equal. Unit 0
     * means cm and 1 anything else. A missing model field, or a null model, falls back to the
     * length setting.
     */
    private fun fillUnits(girthModel: OnGirthModel?) {
        val defaultUnit = if (UnitConfig.getLengthUnit() == "cm") 0 else 1
        unitValue = HashMap()
        unitValue[0] = girthModel?.neckUnit ?: defaultUnit
        unitValue[1] = girthModel?.shoulderUnit ?: defaultUnit
        unitValue[2] = girthModel?.chestUnit ?: defaultUnit
        unitValue[3] = girthModel?.waistUnit ?: defaultUnit
        unitValue[4] = girthModel?.abdomenUnit ?: defaultUnit
        unitValue[5] = girthModel?.hipUnit ?: defaultUnit

        unitValue[6] = girthModel?.leftArmUnit ?: defaultUnit
        unitValue[7] = girthModel?.rightArmUnit ?: defaultUnit
        unitValue[8] = girthModel?.leftThighUnit ?: defaultUnit
        unitValue[9] = girthModel?.rightThighUnit ?: defaultUnit
        unitValue[10] = girthModel?.leftCalfUnit ?: defaultUnit
        unitValue[11] = girthModel?.rightCalfUnit ?: defaultUnit
        // Keys 12 and 19 take no unit from the model and always start at the default.
        unitValue[12] = defaultUnit
        unitValue[13] = girthModel?.customUnit ?: defaultUnit
        unitValue[14] = girthModel?.customUnit1 ?: defaultUnit
        unitValue[15] = girthModel?.customUnit2 ?: defaultUnit
        unitValue[16] = girthModel?.customUnit3 ?: defaultUnit
        unitValue[17] = girthModel?.customUnit4 ?: defaultUnit
        unitValue[18] = girthModel?.customUnit5 ?: defaultUnit
        unitValue[19] = defaultUnit


        // A separate map, so live edits to unitValue leave the rollback copy intact.
        originalUnitValue = HashMap()
        originalUnitValue[0] = girthModel?.neckUnit ?: defaultUnit
        originalUnitValue[1] = girthModel?.shoulderUnit ?: defaultUnit
        originalUnitValue[2] = girthModel?.chestUnit ?: defaultUnit
        originalUnitValue[3] = girthModel?.waistUnit ?: defaultUnit
        originalUnitValue[4] = girthModel?.abdomenUnit ?: defaultUnit
        originalUnitValue[5] = girthModel?.hipUnit ?: defaultUnit

        originalUnitValue[6] = girthModel?.leftArmUnit ?: defaultUnit
        originalUnitValue[7] = girthModel?.rightArmUnit ?: defaultUnit
        originalUnitValue[8] = girthModel?.leftThighUnit ?: defaultUnit
        originalUnitValue[9] = girthModel?.rightThighUnit ?: defaultUnit
        originalUnitValue[10] = girthModel?.leftCalfUnit ?: defaultUnit
        originalUnitValue[11] = girthModel?.rightCalfUnit ?: defaultUnit
        originalUnitValue[12] = defaultUnit
        originalUnitValue[13] = girthModel?.customUnit ?: defaultUnit
        originalUnitValue[14] = girthModel?.customUnit1 ?: defaultUnit
        originalUnitValue[15] = girthModel?.customUnit2 ?: defaultUnit
        originalUnitValue[16] = girthModel?.customUnit3 ?: defaultUnit
        originalUnitValue[17] = girthModel?.customUnit4 ?: defaultUnit
        originalUnitValue[18] = girthModel?.customUnit5 ?: defaultUnit
        originalUnitValue[19] = defaultUnit

    }

    // 有数值的指标为未测量状态，否则为不适用状态
    private fun initMeasureStates() {
        // Must run after fillValues, since it walks mapValue. Keys 12 and 19 always hold 0 there,
        // so both start not applicable in the live and original maps.
        measureState = HashMap()
        originalMeasureState = HashMap()

        for ((key, value) in mapValue) {
            if (value > 0) {
                measureState[key] = BTN_NONE
                originalMeasureState[key] = BTN_NONE
            } else {
                measureState[key] = BTN_NOT_APPLICABLE
                originalMeasureState[key] = BTN_NOT_APPLICABLE
            }
        }

    }


    /**
     * Presets keys 0 to 19 to null so every key exists for later lookups and rollbacks.
     */
    private fun initTimeValues() {
        timeValue = HashMap()
        // 用 key 值一一对应，而不是下标索引
        for (i in 0..19) {
            timeValue[i] = null
        }
    }

    /**
     * Returns the live map itself, so callers see and can change adapter state.
     */
    fun getMeasureStates(): HashMap<Int, Int> {
        return measureState
    }

    /**
     * Maps an adapter position to a map key. Positions below 13 are already keys. Custom positions
     * use the slot from customGirthList, and anything past the list, such as the add row, returns
     * the position unchanged. Example: list [(A,2),(B,0)] maps 13 to 15, 14 to 13, and 15 to 15.
     */
    fun getMeasureIndex(rightPosition: Int): Int {
        if (rightPosition < 13) {
            return rightPosition
        } else {
            val index = rightPosition - 13
            //自定义圈围在总指标位置中的实际位置
            return if (index < customGirthList.size) {
                val realIndex = customGirthList[index].second + 13
                realIndex
            } else {
                rightPosition
            }
        }
    }

    /**
     * Fills live and original values from the same model fields, with 0 for any missing field or a
     * null model. A value of 0 later means not applicable.
     */
    private fun fillValues(model: OnGirthModel?) {
        mapValue = HashMap()
        mapValue[0] = model?.neckValue ?: 0f
        mapValue[1] = model?.shoulderValue ?: 0f
        mapValue[2] = model?.chestValue ?: 0f
        mapValue[3] = model?.waistValue ?: 0f
        mapValue[4] = model?.abdomenValue ?: 0f
        mapValue[5] = model?.hipValue ?: 0f

        mapValue[6] = model?.leftArmValue ?: 0f
        mapValue[7] = model?.rightArmValue ?: 0f
        mapValue[8] = model?.leftThighValue ?: 0f
        mapValue[9] = model?.rightThighValue ?: 0f
        mapValue[10] = model?.leftCalfValue ?: 0f
        mapValue[11] = model?.rightCalfValue ?: 0f
        // Keys 12 and 19 never take a model value.
        mapValue[12] = 0f
        mapValue[13] = model?.customValue ?: 0f
        mapValue[14] = model?.customValue1 ?: 0f
        mapValue[15] = model?.customValue2 ?: 0f
        mapValue[16] = model?.customValue3 ?: 0f
        mapValue[17] = model?.customValue4 ?: 0f
        mapValue[18] = model?.customValue5 ?: 0f
        mapValue[19] = 0f


        // Separate rollback map, written again only when a reading is saved or a custom slot is
        // replaced.
        originalMapValue = HashMap()
        originalMapValue[0] = model?.neckValue ?: 0f
        originalMapValue[1] = model?.shoulderValue ?: 0f
        originalMapValue[2] = model?.chestValue ?: 0f
        originalMapValue[3] = model?.waistValue ?: 0f
        originalMapValue[4] = model?.abdomenValue ?: 0f
        originalMapValue[5] = model?.hipValue ?: 0f

        originalMapValue[6] = model?.leftArmValue ?: 0f
        originalMapValue[7] = model?.rightArmValue ?: 0f
        originalMapValue[8] = model?.leftThighValue ?: 0f
        originalMapValue[9] = model?.rightThighValue ?: 0f
        originalMapValue[10] = model?.leftCalfValue ?: 0f
        originalMapValue[11] = model?.rightCalfValue ?: 0f
        originalMapValue[12] = 0f
        originalMapValue[13] = model?.customValue ?: 0f
        originalMapValue[14] = model?.customValue1 ?: 0f
        originalMapValue[15] = model?.customValue2 ?: 0f
        originalMapValue[16] = model?.customValue3 ?: 0f
        originalMapValue[17] = model?.customValue4 ?: 0f
        originalMapValue[18] = model?.customValue5 ?: 0f
        originalMapValue[19] = 0f
    }


    //自定义圈围在总指标位置中的实际单位位置
    fun getCustomGirthUnit(rightPosition: Int): Int {
        // Returns the slot stored in second for a custom position, or -1 past the list; (A,2) at
        // position 13 returns 2. Callers pass positions of 13 or more: a smaller one gives a
        // negative index, which a non-empty list rejects with an exception.
        val index = rightPosition - 13
        return if (index < customGirthList.size) {
            customGirthList[index].second
        } else {
            -1
        }
    }

    /**
     * Routes a reading by mode. Manual mode only updates the measuring row. Automatic mode with
     * canMeasure set updates or commits the measuring row, or picks one to start. With canMeasure
     * cleared, a saved reading moves measuring to the key after currentIndex. The lock callback
     * runs at the end except in manual mode, for dropped repeats and for unsaved readings while
     * locked.
     */
    fun onMeasureResult(data: TapeMeasureResult) {
        lastResult = data
        AppLog.d(
            "TapeMeasureResult",
            "是否是第一次确认数据----${canMeasure}------data.isSave------${data.isSave}---是否是手动----$isManual"
        )
        if (isManual) {
            // measureState holds keys 0 to 19 after setGirthModel, so this walks keys in numeric
            // order. It writes only the value, not the unit, into the first measuring key.
            val itemCount = this.measureState.size
            for (s in 0 until itemCount) {
                val currentState = this.measureState[s]
                if (currentState == BTN_RE_MEASURING) {
                    this.mapValue[s] = data.value.toFloat()
                    break
                }
            }
            this.notifyDataSetChanged()
            return
        } else if (canMeasure) {
            // Saved readings are never dropped, even when repeated within the window.
            if (data.value == lastMeasureValue && (System.currentTimeMillis() - lastMeasureTime) <= 450 && !data.isSave) {
                return
            }
            // 暂存为“最近一次值”，用于过滤短时间内的重复数据
            lastMeasureValue = data.value
            lastMeasureTime = System.currentTimeMillis()

            // Skips the last position, the add row. Walking in display order visits custom rows in
            // customGirthList order.
            val itemCount = this.itemCount - 1
            // Stays true only if every body-part key 0 to 11 and every custom key is BTN_NONE; key
            // 12 is ignored. Each break below happens on a row that already set it false, so the
            // final check fires only after a full pass over untouched rows.
            var isAllMeasured = true
            for (i in 0 until itemCount) {
                val currentIndex = this.getMeasureIndex(i)
                val currentState = this.measureState[currentIndex]

                if (currentState == BTN_NONE || currentIndex > 11) {
                    if (this.measureState[currentIndex] != BTN_NONE && currentIndex >= 13 && customGirthList.isNotEmpty()) {
                        isAllMeasured = false
                    }
                } else {
                    isAllMeasured = false
                }

                // 自动滚动开启、测量结果需要保存，且该格子为不适用状态时，直接把该格子设为测量中
                val isMeasuring =
                    autoScroll && data.isSave && this.measureState[currentIndex] == BTN_NOT_APPLICABLE && currentIndex <= 11

                // Same rule for custom keys 13 and up. Key 12 matches neither test, so the ratio
                // row is never picked.
                val isMeasuringCustom =
                    autoScroll && data.isSave && this.measureState[currentIndex] == BTN_NOT_APPLICABLE && currentIndex >= 13 && customGirthList.isNotEmpty()
                if (isMeasuring || isMeasuringCustom) {
                    // 用当前测量值覆盖该格子的数值
                    this.mapValue[currentIndex] = data.value.toFloat()
                    // 覆盖该格子的单位
                    this.unitValue[currentIndex] = data.unit
                    // 将该格子标记为“测量中”
                    this.measureState[currentIndex] = BTN_RE_MEASURING

                    // The reading starts this row rather than committing it. The lock stays open
                    // so the next saved reading commits the row.
                    listener?.onNeedShowRuler(true, data.value.toFloat(), data.unit)
                    canMeasure = true
                    break
                } else {

                    // Without a save, the row's value and unit follow the reading and the scan
                    // continues.
                    if (this.measureState[currentIndex] == BTN_RE_MEASURING) {
                        // 此格子正在测量，更新数值和单位
                        AppLog.d(
                            "AlroRioAdapter",
                            "正在测量的指标为----$currentIndex---是否需要保存${data.isSave}----测量值------${data.value}"
                        )
                        this.mapValue[currentIndex] = data.value.toFloat()
                        this.unitValue[currentIndex] = data.unit

                        if (data.isSave) {
                            // 如果蓝牙回传了保存 = true，则标记为“已测量”，并保存“原始值”与单位
                            this.measureState[currentIndex] = BTN_MEASURED
                            this.originalMeasureState[currentIndex] = BTN_MEASURED
                            this.originalMapValue[currentIndex] = data.value.toFloat()
                            this.originalUnitValue[currentIndex] = data.unit

                            listener?.onNeedShowRuler(
                                false, data.value.toFloat(), data.unit
                            )

                            // Locks further readings and records the saved key, which the locked
                            // branch below uses to pick the next row.
                            canMeasure = false
                            this.currentIndex = currentIndex

                            break
                        }
                    }


                }
            }

            // No row has been touched yet, so the saved reading starts key 0 as measuring with
            // this value and unit.
            if (isAllMeasured && data.isSave) {
                AppLog.d("AlroRioAdapter", "都是显示状态")
                this.mapValue[0] = data.value.toFloat()
                this.unitValue[0] = data.unit
                this.measureState[0] = BTN_RE_MEASURING
                listener?.onNeedShowRuler(true, data.value.toFloat(), data.unit)
                canMeasure = true
            }

        } else if (currentIndex != -1 && measureState[currentIndex] == BTN_MEASURED) {
            AppLog.d(
                "AlroRioAdapter",
                "校验正在测量的指标为----${currentIndex}----是否需要保存----${data.isSave}"
            )

            // While locked, only saved readings count; they confirm a move to the next key.
            if (!data.isSave) {
                return
            }

            // Unlocks so later readings feed the next row.
            canMeasure = true

            // 1. 计算下一个要开始测量的总指标索引 nextIndex
            val nextIndex: Int = when {
                // 1.1 刚测完右小腿：有自定义指标则跳到第一个自定义指标，否则回到开头
                currentIndex == 11 -> {
                    // Example: currentIndex 11 with list [(A,2)] gives 2 + 13 = 15. With no custom
                    // rows it gives nameResIds.size, which the modulo below turns into 0.
                    if (customGirthList.isNotEmpty()) {
                        val firstCustomPair = customGirthList[0]            // 拿到第一个 Pair
                        val firstCustomRealIndex = firstCustomPair.second + 13  // 第二个元素是偏移，需要加 13 才是真实 index
                        firstCustomRealIndex
                    } else {
                        GirthConfig.nameResIds.size // 取模后回到 0
                    }
                }

                // 1.2 当前是自定义指标：currentIndex >= 13
                currentIndex >= 13 -> {
                    // Finds the list index of the custom row whose slot matches this key.
                    val customIdx = customGirthList.indexOfFirst { it.second == currentIndex - 13 }
                    // The sum reduces to next slot + 13, because currentIndex − 13 equals the
                    // current slot. Example: currentIndex 15 with list [(A,2),(B,0)] gives
                    // customIdx 0, next slot 0, and 0 + 15 − 2 = 13. The last custom row, or a key
                    // not found in the list, wraps to 0.
                    if (customIdx != -1) {
                        if ((customIdx + 1) < customGirthList.size) {
                            val nextCustomPair = customGirthList[customIdx + 1]
                            val nextCustomRealIndex = nextCustomPair.second + currentIndex -
                                    customGirthList[customIdx].second

                            nextCustomRealIndex
                        } else {
                            GirthConfig.nameResIds.size
                        }
                    } else {
                        GirthConfig.nameResIds.size
                    }
                }

                // 1.3 其余指标直接顺序往下跳：currentIndex + 1
                else -> {
                    // Example: a saved key 5 moves measuring to 6.
                    currentIndex + 1
                }
            }

            // 2. 在 nextIndex 对应的位置，把状态设置为 “正在测量”
            AppLog.d(
                "AlroRioAdapter", "跳转的指标为----${currentIndex}----index----${nextIndex}" +
                        "---customGirth-----$customGirthList"
            )

            // The local name shadows the field, so the field currentIndex keeps the saved key and
            // the saved row stays BTN_MEASURED. The modulo maps nameResIds.size back to key 0. The
            // ruler then opens with the new key's confirmed value and unit, which must exist in
            // the original maps.
            val currentIndex = nextIndex % GirthConfig.nameResIds.size
            this.measureState[currentIndex] = BTN_RE_MEASURING

            // 3. 通过 listener 通知外层：哪一项刚刚开始测量
            listener?.onNeedShowRuler(
                true, this.originalMapValue[currentIndex]!!, this.originalUnitValue[currentIndex]!!
            )


        }
        // 根据 canMeasure 回调锁定状态
        listener?.onMeasureLocked(!canMeasure)
        this.notifyDataSetChanged()
    }


    /**
     * Live map returned directly, so edits by callers change what rows show.
     */
    fun getTimeValues(): HashMap<Int, Date?> {
        return timeValue
    }

    /**
     * Live map returned directly; 0 means cm and any other value is shown as inch.
     */
    fun getUnitValues(): HashMap<Int, Int> {
        return unitValue
    }

    /**
     * Commits or rolls back the first measuring row in display order, then rechecks the lock. A
     * save marks the row measured, copies lastResult into the original maps and locks. A cancel
     * restores state, value and unit from the original maps, clears the time and unlocks. Both
     * reset autoScroll. With no measuring row, only the lock scan and redraw run.
     */
    fun confirmMeasure(currentIsSave: Boolean) {
        // 1. 遍历所有指标项，找到第一个处于“测量中”状态的格子
        val itemCount = this.itemCount
        for (position in 0 until itemCount) {
            val realIndex = this.getMeasureIndex(position)
            // 2. 检查该格子状态是否为 BTN_RE_MEASURING（表示“测量中”）
            if (measureState[realIndex] == BTN_RE_MEASURING) {
                if (currentIsSave) {
                    // 3.1 将该格子状态改为 BTN_MEASURED（“已测量”）
                    this.measureState[realIndex] = BTN_MEASURED
                    this.originalMeasureState[realIndex] = BTN_MEASURED
                    // 3.2 保存当前结果的“原始值”和对应单位
                    val lastSaved = this.lastResult
                    // Without a prior reading the state still becomes measured, but the original
                    // value and unit stay as they were.
                    if (lastSaved != null) {
                        this.originalMapValue[realIndex] = lastSaved.value.toFloat()
                        this.originalUnitValue[realIndex] = lastSaved.unit
                    }
                    // 3.3 设置全局标志为 false，防止继续测量其他格子
                    canMeasure = false
                    // Lets the next saved reading in onMeasureResult advance from this key.
                    currentIndex = realIndex

                } else {
                    // 恢复原始状态和值
                    measureState[realIndex] = originalMeasureState[realIndex]!!
                    mapValue[realIndex] = originalMapValue[realIndex]!!
                    unitValue[realIndex] = originalUnitValue[realIndex]!!
                    timeValue[realIndex] = null
                    this.canMeasure = true
                }
                autoScroll = true
                break

            }
        }
        // After a cancel, any saved key found while scanning keys 0 to 19 locks again. The local
        // currentIndex here is only the map size and leaves the field alone.
        if (!currentIsSave) {
            val currentIndex = measureState.size
            for (s in 0 until currentIndex) {
                if (measureState[s] == BTN_MEASURED) {
                    this.canMeasure = false
                    break
                }
            }
        }
        // 根据 canMeasure 回调锁定状态
        listener?.onMeasureLocked(!canMeasure)
        this.notifyDataSetChanged()
    }


    /**
     * Resets the adapter for a new model. It must run before any method that reads the lateinit
     * maps, or Kotlin throws on first access. fillValues must come before initMeasureStates
     * because states derive from values. No redraw is requested here.
     */
    fun setGirthModel(girthModel: OnGirthModel?) {
        //切换界面，将可测量状态设置成默认值
        canMeasure = true
        this.girthModel = girthModel
        autoScroll = true
        lastResult = null
        customGirthList = girthModel?.customGirthList ?: emptyList()

        fillValues(girthModel)
        fillUnits(girthModel)
        initMeasureStates()
        initTimeValues()
        listener?.onMeasureLocked(!canMeasure)
    }


    // Returns the selected items as a key-value map
    fun getSelectedValues(): LinkedHashMap<Int, Float> {

        // Keeps keys whose state is BTN_MEASURED and pairs each with its live value from mapValue.
        // Key order follows the iteration of the measureState HashMap.
        val selectedValues = measureState.filterValues { it == BTN_MEASURED }
        return selectedValues.mapValues { mapValue[it.key]!! }.toMap(linkedMapOf())

    }

    /**
     * Stamps only the first measuring key in key order, not display order. With no measuring key,
     * the date is dropped.
     */
    fun updateMeasureTime(date: Date?) {
        // 遍历所有指标，找到第一个测量中的指标并更新其时间
        val itemCount = measureState.size
        for (i in 0 until itemCount) {
            val state = measureState[i]
            if (state == BTN_RE_MEASURING) {
                // 使用 id 作为键更新时间值
                timeValue[i] = date
                break
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnMeasureListener(listener: OnMeasureListener) {
        this.listener = listener
    }

    /**
     * Takes effect on the next bind; no redraw is requested here.
     */
    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Read when key 12 binds; no redraw is requested here.
     */
    fun setItemData(itemData: GirthItemData) {
        this.itemData = itemData
    }

    /**
     * Switches onMeasureResult between the manual copy path and the automatic flow.
     */
    fun setManual(isManual: Boolean) {
        this.isManual = isManual
    }

    /**
     * Replaces custom slot pos, which is key pos + 13, and measureState must already hold that key
     * or the !! throws. If the slot was saved, currentIndex moves to another saved key, searched
     * from the last position upward, giving the locked advance a valid anchor. If none is found,
     * currentIndex is left as is, and the lock is released either way. Then the stored model's
     * slot fields and every map entry for the key are reset from the incoming model.
     */
    fun updateCustomGirth(girthModel: OnGirthModel?, pos: Int) {

        val index = pos + 13
        if (measureState[index]!! == BTN_MEASURED) {
            for (s in itemCount - 1 downTo 0) {
                val currentIndex = getMeasureIndex(s)
                if (measureState[currentIndex] == BTN_MEASURED && currentIndex != index) {
                    this.currentIndex = currentIndex
                    break
                }
            }
            canMeasure = true
            autoScroll = true
            lastResult = null
        }
        val defaultUnit = if (UnitConfig.getLengthUnit() == "cm") 0 else 1
        // The list is replaced before the slot copy, so getItemCount and getMeasureIndex see the
        // new rows at the redraw.
        customGirthList = girthModel?.customGirthList ?: emptyList()
        // Each branch repeats the same copy for one slot, and a pos outside 0 to 5 matches none.
        // Example: pos 2 with customValue2 of 0 leaves key 15 not applicable, with its time
        // cleared.
        when (pos) {
            0 -> {
                // Writes to the stored model happen only when setGirthModel gave one; ?. skips
                // them otherwise.
                this.girthModel?.custom = girthModel?.custom ?: ""
                val value = girthModel?.customValue ?: 0f
                val unit = girthModel?.customUnit ?: defaultUnit
                this.girthModel?.customValue = value
                this.girthModel?.customUnit = unit
                timeValue[13] = null
                mapValue[13] = value
                originalMapValue[13] = value
                unitValue[13] = unit
                originalUnitValue[13] = unit
                if (value > 0) {
                    measureState[13] = BTN_NONE
                    originalMeasureState[13] = BTN_NONE
                } else {
                    measureState[13] = BTN_NOT_APPLICABLE
                    originalMeasureState[13] = BTN_NOT_APPLICABLE
                }
            }

            1 -> {
                this.girthModel?.custom1 = girthModel?.custom1 ?: ""
                val value = girthModel?.customValue1 ?: 0f
                val unit = girthModel?.customUnit1 ?: defaultUnit
                this.girthModel?.customValue1 = value
                this.girthModel?.customUnit1 = unit
                timeValue[14] = null
                mapValue[14] = value
                originalMapValue[14] = value
                unitValue[14] = unit
                originalUnitValue[14] = unit
                if (value > 0) {
                    measureState[14] = BTN_NONE
                    originalMeasureState[14] = BTN_NONE
                } else {
                    measureState[14] = BTN_NOT_APPLICABLE
                    originalMeasureState[14] = BTN_NOT_APPLICABLE
                }
            }

            2 -> {
                this.girthModel?.custom2 = girthModel?.custom2 ?: ""
                val value = girthModel?.customValue2 ?: 0f
                val unit = girthModel?.customUnit2 ?: defaultUnit
                this.girthModel?.customValue2 = value
                this.girthModel?.customUnit2 = unit
                timeValue[15] = null
                mapValue[15] = value
                originalMapValue[15] = value
                unitValue[15] = unit
                originalUnitValue[15] = unit
                if (value > 0) {
                    measureState[15] = BTN_NONE
                    originalMeasureState[15] = BTN_NONE
                } else {
                    measureState[15] = BTN_NOT_APPLICABLE
                    originalMeasureState[15] = BTN_NOT_APPLICABLE
                }
            }

            3 -> {
                this.girthModel?.custom3 = girthModel?.custom3 ?: ""
                val value = girthModel?.customValue3 ?: 0f
                val unit = girthModel?.customUnit3 ?: defaultUnit
                this.girthModel?.customValue3 = value
                this.girthModel?.customUnit3 = unit
                timeValue[16] = null
                mapValue[16] = value
                originalMapValue[16] = value
                unitValue[16] = unit
                originalUnitValue[16] = unit
                if (value > 0) {
                    measureState[16] = BTN_NONE
                    originalMeasureState[16] = BTN_NONE
                } else {
                    measureState[16] = BTN_NOT_APPLICABLE
                    originalMeasureState[16] = BTN_NOT_APPLICABLE
                }
            }

            4 -> {
                this.girthModel?.custom4 = girthModel?.custom4 ?: ""
                val value = girthModel?.customValue4 ?: 0f
                val unit = girthModel?.customUnit4 ?: defaultUnit
                this.girthModel?.customValue4 = value
                this.girthModel?.customUnit4 = unit
                timeValue[17] = null
                mapValue[17] = value
                originalMapValue[17] = value
                unitValue[17] = unit
                originalUnitValue[17] = unit
                if (value > 0) {
                    measureState[17] = BTN_NONE
                    originalMeasureState[17] = BTN_NONE
                } else {
                    measureState[17] = BTN_NOT_APPLICABLE
                    originalMeasureState[17] = BTN_NOT_APPLICABLE
                }
            }

            5 -> {
                this.girthModel?.custom5 = girthModel?.custom5 ?: ""
                val value = girthModel?.customValue5 ?: 0f
                val unit = girthModel?.customUnit5 ?: defaultUnit
                this.girthModel?.customValue5 = value
                this.girthModel?.customUnit5 = unit
                timeValue[18] = null
                mapValue[18] = value
                originalMapValue[18] = value
                unitValue[18] = unit
                originalUnitValue[18] = unit
                if (value > 0) {
                    measureState[18] = BTN_NONE
                    originalMeasureState[18] = BTN_NONE
                } else {
                    measureState[18] = BTN_NOT_APPLICABLE
                    originalMeasureState[18] = BTN_NOT_APPLICABLE
                }
            }
        }
        listener?.onMeasureLocked(!canMeasure)
        notifyDataSetChanged()
    }


    /**
     * Body-part and ratio rows come from nameResIds minus 6, plus one row per custom entry. The
     * final position is the add row, which getMeasureIndex passes through unchanged.
     */
    override fun getItemCount(): Int {
        return GirthConfig.nameResIds.size - 6 + customGirthList.size
    }

    /**
     * Positions 0 to 11 use the body-part layout. Position 12 and above, meaning the ratio, custom
     * and add rows, use the other layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (position <= 11) {
            return 0
        } else {
            return 1
        }
    }

    /**
     * Binds by map key, not position, and marks each holder as not recyclable. Binding a measuring
     * row has side effects: it clears autoScroll and asks the host to scroll.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val realIndex = getMeasureIndex(position)
        AppLog.d("onBindViewHolder", "位置是------$realIndex")
        holder.setIsRecyclable(false)
        if (holder is ItemViewHolder) {
            holder.nameTv.text = this.context.resources.getString(GirthConfig.nameResIds[realIndex])
            // Background, text colors and the saved icon follow the state. Only BTN_MEASURED shows
            // the saved icon and white text on the theme color.
            when (measureState[realIndex]!!) {
                BTN_NOT_APPLICABLE -> {
                    holder.rly.background = context.resources.getDrawable(R.drawable.girth_measure_bg)
                    ViewUtils.setTextColor(
                        holder.nameTv, context.resources.getColor(R.color.color_gray_333333)
                    )
                    holder.valueTv.visibility = View.INVISIBLE
                    holder.saveDataIv.visibility = View.INVISIBLE
                }

                BTN_NONE -> {
                    holder.rly.background = context.resources.getDrawable(R.drawable.girth_measure_bg)
                    ViewUtils.setTextColor(
                        holder.nameTv, context.resources.getColor(R.color.color_gray_333333)
                    )
                    holder.valueTv.visibility = View.VISIBLE
                    ViewUtils.setTextColor(
                        holder.valueTv, context.resources.getColor(R.color.color_gray_333333)
                    )
                    holder.saveDataIv.visibility = View.INVISIBLE
                }


                BTN_RE_MEASURING -> {

                    holder.rly.background = DrawableUtils.strokeDrawable(
                        Color.WHITE, color, 15f, 3
                    )
                    ViewUtils.setTextColor(
                        holder.nameTv, context.resources.getColor(R.color.color_gray_333333)
                    )
                    holder.valueTv.visibility = View.VISIBLE
                    ViewUtils.setTextColor(holder.valueTv, context.resources.getColor(R.color.color_gray_333333))
                    holder.saveDataIv.visibility = View.INVISIBLE

                }

                BTN_MEASURED -> {
                    holder.rly.background = DrawableUtils.solidDrawable(color, 15f)
                    ViewUtils.setTextColor(
                        holder.nameTv, context.resources.getColor(R.color.white)
                    )
                    holder.valueTv.visibility = View.VISIBLE
                    ViewUtils.setTextColor(holder.valueTv, context.resources.getColor(R.color.white))
                    holder.saveDataIv.visibility = View.VISIBLE
                }

            }

            // 转换并显示值
            val value = mapValue[realIndex]
            // A unit of 0 shows cm with precision 1, and any other unit shows inch with precision
            // 2. Example: 80.25 in unit 1 is passed with precision 2 and then suffixed with inch.
            // The !! needs mapValue to hold the key.
            val unit = unitValue[realIndex]

            val unitStr = when (unit) {
                0 -> "cm"
                1 -> "inch"
                else -> "inch"
            }
            val valueStr = if (unitStr == "cm") {
                NumberUtils.getPrecisionShow(value!!.toDouble(), 1)
            } else {
                NumberUtils.getPrecisionShow(value!!.toDouble(), 2)
            }

            when (realIndex) {
                6, 8, 10 -> {
                    // Limb keys override the INVISIBLE set above, so a not-applicable left limb
                    // still shows the colored L: prefix without a number. Html.fromHtml applies
                    // the font color.
                    holder.valueTv.visibility = View.VISIBLE
                    val keyMeasureState = measureState[realIndex]!!
                    val resultText = if (keyMeasureState == BTN_NOT_APPLICABLE) {
                        "<font color=\"#3EB1ED\">L:</font>"
                    } else {
                        "<font color=\"#3EB1ED\">L:</font> ${valueStr}${unitStr}"
                    }
                    holder.valueTv.text = Html.fromHtml(resultText)
                }

                7, 9, 11 -> {
                    // Same handling for right limbs, with an R: prefix.
                    holder.valueTv.visibility = View.VISIBLE
                    // 右侧肢体用同样的 HTML 写法，前缀为 “R:” 并用橙色 #EB6100
                    val keyMeasureState = measureState[realIndex]!!
                    val resultText = if (keyMeasureState == BTN_NOT_APPLICABLE) {
                        "<font color=\"#EB6100\">R:</font>"
                    } else {
                        "<font color=\"#EB6100\">R:</font> ${valueStr}${unitStr}"
                    }
                    holder.valueTv.text = Html.fromHtml(resultText)
                }

                else -> {
                    // Other body-part keys show value and unit; for not-applicable keys this text
                    // stays hidden.
                    holder.valueTv.text = "${valueStr}${unitStr}"
                }
            }

            // 设置点击事件
            holder.rly.setOnClickListener {
                AppLog.d("handAlroRio", "手动点击------$realIndex")
                // realIndex is captured per bind, so the click targets the key bound at that
                // moment.
                handleMeasureClick(realIndex)
            }

            // 如果状态是测量中，则锁定滚动并定位到该项
            if (measureState[realIndex] == BTN_RE_MEASURING) {
                // Blocks the automatic start in onMeasureResult until a confirm or reload. The
                // scroll target is the key; for custom rows it can differ from the position, for
                // example key 15 shown at position 13.
                autoScroll = false
                // 通知外部滚动定位
                listener?.onScrollTo(realIndex)
            }
        } else if (holder is OtherViewHolder) {
            AppLog.d(
                "UserAlroRioOtherViewHolder", "位置是------$realIndex-----customGirth----$customGirthList"
            )

            // Reads nameResIds at the key before branching, so it needs an entry for the add row's
            // position as well. Custom rows then overwrite the text with the list name.
            holder.otherNameTv.text = context.resources.getString(GirthConfig.nameResIds[realIndex])

            // Key 12 is the waist-hip ratio row. It shows the itemData value with precision 2 and
            // reports clicks through onWhrClick.
            if (realIndex == 12) {
                holder.otherIconIv.setImageResource(R.drawable.girth_whr_about)
                holder.otherRly.background = context.resources.getDrawable(R.drawable.girth_measure_bg)
                holder.otherClickRly.visibility = View.VISIBLE
                holder.otherIconRly.visibility = View.VISIBLE
                holder.customIv.visibility = View.GONE
                holder.customTv.visibility = View.GONE
                holder.saveDataIv.visibility = View.INVISIBLE
                val waistHipRatio = itemData?.value ?: 0f
                if (waistHipRatio == 0f) {
                    holder.otherValueTv.text = "- -"
                } else {
                    holder.otherValueTv.text = NumberUtils.getPrecisionShow(waistHipRatio.toDouble(), 2)
                }

                holder.otherRly.setOnClickListener {
                    listener?.onWhrClick()
                }
            } else if (position != itemCount - 1) {
                val displayName = customGirthList[position - 13].first
                AppLog.d("UserAlroRioOtherViewHolder", "显示自定义围度")
                holder.otherIconIv.setImageResource(R.drawable.custom_about)
                holder.otherClickRly.visibility = View.VISIBLE
                holder.otherIconRly.visibility = View.VISIBLE
                holder.customIv.visibility = View.GONE
                holder.customTv.visibility = View.GONE
                holder.otherNameTv.text = displayName

                when (measureState[realIndex]!!) {
                    BTN_NOT_APPLICABLE -> {
                        holder.otherRly.background = context.resources.getDrawable(R.drawable.girth_measure_bg)
                        ViewUtils.setTextColor(
                            holder.otherNameTv, context.resources.getColor(R.color.color_gray_333333)
                        )
                        holder.otherValueTv.visibility = View.INVISIBLE
                        holder.saveDataIv.visibility = View.INVISIBLE
                    }

                    BTN_NONE -> {
                        holder.otherRly.background = context.resources.getDrawable(R.drawable.girth_measure_bg)
                        ViewUtils.setTextColor(
                            holder.otherNameTv, context.resources.getColor(R.color.color_gray_333333)
                        )
                        holder.otherValueTv.visibility = View.VISIBLE
                        ViewUtils.setTextColor(
                            holder.otherValueTv, context.resources.getColor(R.color.color_gray_333333)
                        )
                        holder.saveDataIv.visibility = View.INVISIBLE
                    }


                    BTN_RE_MEASURING -> {

                        holder.otherRly.background = DrawableUtils.strokeDrawable(
                            Color.WHITE, color, 15f, 3
                        )
                        ViewUtils.setTextColor(
                            holder.otherNameTv, context.resources.getColor(R.color.color_gray_333333)
                        )
                        holder.otherValueTv.visibility = View.VISIBLE
                        ViewUtils.setTextColor(
                            holder.otherValueTv, context.resources.getColor(R.color.color_gray_333333)
                        )
                        holder.saveDataIv.visibility = View.INVISIBLE

                    }

                    BTN_MEASURED -> {
                        holder.otherRly.background = DrawableUtils.solidDrawable(color, 15f)
                        ViewUtils.setTextColor(
                            holder.otherNameTv, context.resources.getColor(R.color.white)
                        )
                        holder.otherValueTv.visibility = View.VISIBLE
                        ViewUtils.setTextColor(holder.otherValueTv, context.resources.getColor(R.color.white))
                        holder.saveDataIv.visibility = View.VISIBLE
                    }

                }


                // 转换并显示值
                val value = mapValue[realIndex]
                val unit = unitValue[realIndex]

                val unitStr = when (unit) {
                    0 -> "cm"
                    1 -> "inch"
                    else -> "inch"
                }
                val valueStr = if (unitStr == "cm") {
                    NumberUtils.getPrecisionShow(value!!.toDouble(), 1)
                } else {
                    NumberUtils.getPrecisionShow(value!!.toDouble(), 2)
                }

                holder.otherValueTv.text = "${valueStr}${unitStr}"
                // Clicks on the outer row are cleared. Measuring starts from the inner area, and
                // the icon area reports deletion with the adapter position, not the key.
                holder.otherRly.setOnClickListener(null)

                holder.otherClickRly.setOnClickListener {
                    AppLog.d("handAlroRio", "自定义围度手动点击------$realIndex")
                    handleMeasureClick(realIndex)
                }

                holder.otherIconRly.setOnClickListener {
                    listener?.onCustomDelete(position)
                }

                // 如果状态是测量中，则锁定滚动并定位到该项
                if (measureState[realIndex] == BTN_RE_MEASURING) {
                    // Same scroll side effect as body-part rows, again passing the key.
                    autoScroll = false
                    listener?.onScrollTo(realIndex)
                }
            } else {
                // “添加自定义” 项
                holder.otherClickRly.visibility = View.GONE
                holder.otherIconRly.visibility = View.GONE
                holder.customIv.visibility = View.VISIBLE
                holder.customTv.visibility = View.VISIBLE
                holder.saveDataIv.visibility = View.INVISIBLE
                holder.otherRly.background = context.resources.getDrawable(R.drawable.girth_measure_bg)
                holder.otherRly.setOnClickListener {
                    // Allows at most 6 custom rows. At 6, the click shows the limit toast instead
                    // of calling onAddCustom.
                    if (customGirthList.size < 6) {
                        listener?.onAddCustom()
                    } else {
                        ToastUtils.show(
                            context,
                            context.getString(R.string.girth_add_custom_limit_prompt)
                        )
                    }
                }
                // The gray style only changes the look; the click above still runs and shows the
                // toast.
                if (customGirthList.size == 6) {
                    // 达到 6 条自定义时的灰色样式
                    val color = context.resources.getColor(R.color.color_FFD7D7D7)
                    holder.customIv.setImageBitmap(
                        ImageUtils.replaceColorPix(
                            context,
                            R.drawable.girth_custom_add,
                            color
                        )
                    )
                    ViewUtils.setTextColor(holder.customTv, color)
                } else {
                    // 未满 6 条时的“可点击”样式
                    val color = context.resources.getColor(R.color.color_FF949894)
                    holder.customIv.setImageBitmap(
                        ImageUtils.replaceColorPix(
                            context,
                            R.drawable.girth_custom_add,
                            color
                        )
                    )
                    ViewUtils.setTextColor(holder.customTv, color)
                }
            }

        }
    }


    /**
     * viewType 0 from getItemViewType inflates the body-part row. Any other type inflates the
     * shared layout for ratio, custom and add rows. Both inflate without attaching to the parent,
     * as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.user_girth_measure_item, parent, false)
            return ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.user_girth_measure_other_item, parent, false)
            return OtherViewHolder(view)
        }

    }

    /**
     * Views for body-part rows, looked up once per holder.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rly: RelativeLayout = itemView.findViewById(R.id.girthRly)
        val nameTv: TextView = itemView.findViewById(R.id.girthNameTv)
        val valueTv: TextView = itemView.findViewById(R.id.girthValueTv)
        val saveDataIv: ImageView = itemView.findViewById(R.id.girthSaveDataIv)

    }

    /**
     * Views for the shared layout. The add row uses customIv and customTv, and the ratio and
     * custom rows use the name, value, icon and click areas.
     */
    inner class OtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val otherRly: RelativeLayout = itemView.findViewById(R.id.girthOtherRly)
        val otherClickRly: RelativeLayout = itemView.findViewById(R.id.girthOtherClickRly)
        val otherNameTv: TextView = itemView.findViewById(R.id.girthOtherNameTv)
        val otherValueTv: TextView = itemView.findViewById(R.id.girthOtherValueTv)
        val otherIconIv: ImageView = itemView.findViewById(R.id.girthOtherIconIv)
        val customTv: TextView = itemView.findViewById(R.id.girthCustomTv)
        val customIv: ImageView = itemView.findViewById(R.id.girthCustomIv)
        val otherIconRly: RelativeLayout = itemView.findViewById(R.id.girthOtherIconRly)
        val saveDataIv: ImageView = itemView.findViewById(R.id.girthSaveDataIv)

    }
}
