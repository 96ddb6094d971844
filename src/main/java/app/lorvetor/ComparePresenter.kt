/*
 * Builds the screen that compares two stored measurements of one user, or shows one measurement
 * alone when there is no second. showCompare loads the records, maps each to measured data and
 * pairs it with device info, using a default model when none is stored. It wraps both in
 * MeasureReport, orders them so that rd1 holds the later date, pairs report items by name and
 * hands a header model plus rows to the view. The other methods format a row's value, sign and
 * change, and the header's weight and body-fat or BMI texts, reading the global unit setting from
 * MeasureUnit and strings from view.ctx.
 */
package app.lorvetor

import android.text.TextUtils
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.CompareHeadModel
import com.tormenix.app.measure.model.CompareItemModel
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import weight.WeightCalculator
import weight.WeightUnitFormatter
import entity.MeasuredData as GoalSettingEntity
import dateutil.DateUtils as DateHelper
import numberformat.NumberFormatter
import weight.WeightConverter as ReportFormatter
import settings.UnitSettings as MeasureUnit
import device.DeviceInfoStore
import mapper.MeasureRecordMapper
import measuredata.MeasuredDataDao as GoalSettingStore
import locale.LocaleUtil as LocaleUtils
import report.MeasureReport
import report.ReportItemData
import report.*

class ComparePresenter(view: CompareView) : BasePresenter<CompareView>(view) {
    // Looked up once per record by scale name and internal model; a null result is replaced by
    // DeviceInfoModel.defaultModel for the same pair.
    private val deviceStore = DeviceInfoStore()

    // Compares the two weights, each with its own accuracy flag and under the current
    // stone-and-pound setting, then passes the result through formatStone, format and withUnit;
    // showCompare passes the later record first.
    fun weightDiff(md: MeasuredDataModel, vsMd: MeasuredDataModel): String =
            ReportFormatter.withUnit(
                    WeightUnitFormatter.format(
                            WeightUnitFormatter.formatStone(
                                    WeightCalculator.compare(
                                            md.accuracyFlag,
                                            md.weight,
                                            vsMd.accuracyFlag,
                                            vsMd.weight,
                                            MeasureUnit.isStAndLbUnit()
                                    )
                            )
                    ), view.ctx
            )

    /**
     * Loads the record at [time] and, unless [vsTime] is -1, the record at [vsTime],
     * and shows them compared (newer first) or, without a second record, the first one alone.
     */
    /** The compare screen's name for [showCompare]. */
    fun loadData(userId: Long, time: Long, vsTime: Long) = showCompare(userId, time, vsTime)

    // A record must exist at time: when none is found, the single-record branch dereferences it
    // with !! and throws.
    fun showCompare(userId:Long,time: Long, vsTime: Long) {
        val recent: GoalSettingEntity? = GoalSettingStore.findByUserAndTime(userId, time)
        // -1 means no second record; a vsTime that finds nothing also leaves old null, so that
        // case also ends in the single-record branch.
        val old: GoalSettingEntity? = if (vsTime != -1L) {
            GoalSettingStore.findByUserAndTime(userId, vsTime)
        } else {
            null
        }
        if (null != recent && null != old) {
            val md1 = MeasureRecordMapper.toMeasuredData(recent)
            val md2 = MeasureRecordMapper.toMeasuredData(old)
            // A record whose device is not stored still gets a report, built on the default model.
            var deviceInfo1: DeviceInfoModel? =
                deviceStore.findDevice(md1.scaleName, md1.internalModel)
            deviceInfo1 = deviceInfo1
                ?: DeviceInfoModel.defaultModel(md1.scaleName, md1.internalModel)
            var deviceInfo2: DeviceInfoModel? =
                deviceStore.findDevice(md2.scaleName, md2.internalModel)
            deviceInfo2 =
                deviceInfo2 ?: DeviceInfoModel.defaultModel(md2.scaleName, md2.internalModel)
            var rd1 = MeasureReport(md1, deviceInfo1, view.ctx)
            var rd2 = MeasureReport(md2, deviceInfo2, view.ctx)
            // Swaps unless rd1 is strictly later, so with equal dates rd1 ends up holding the
            // record found at vsTime.
            if (!rd1.md.date.after(rd2.md.date)) {
                val t = rd1
                rd1 = rd2
                rd2 = t
            }
            val items1: List<ReportItemData> = rd1.items
            val items2: List<ReportItemData> = rd2.items
            val diffItems = java.util.ArrayList<CompareItemModel>()
            var appendItem1: ReportItemData? = null
            var appendItem2: ReportItemData? = null
            // Walks the shorter list, or items1 when both are the same length, and searches the
            // other for a partner whose name is contained in the walked item's name, taking the
            // last hit; null names count as empty, and an empty name matches every item. Example:
            // walking "Body fat rate" against "Body fat" then "Body fat rate" picks the second.
            if (items1.size <= items2.size) {
                var i = 0
                val n = items1.size
                while (i < n) {
                    val item1 = items1[i]
                    val item2 = items2.lastOrNull { item1.name.orEmpty().contains(it.name.orEmpty()) }
                    if (item2 != null && item1 != null && item1.isValid && item2.isValid) {
                        // A type 0 pair is not added here; only the last valid one is kept and
                        // appended after the header is built, so it always ends the list.
                        if (item1.type == 0) {
                            appendItem1 = item1
                            appendItem2 = item2
                        } else {
                            // Arguments run name, label of the later item, label of the earlier,
                            // both formatted values, sign, change and unit, then the earlier
                            // item's precision before the later one's.
                            diffItems.add(
                                CompareItemModel(
                                    item1.name,
                                    item1.label,
                                    item2.label,
                                    formatItemValue(item1),
                                    formatItemValue(item2),
                                    changeSymbol(item1, item2),
                                    formatChange(item1, item2),
                                    displayUnit(item1),
                                    item2.precision,
                                    item1.precision
                                )
                            )
                        }
                    }
                    i++
                }
            } else {
                // Mirror of the loop above for a longer items1: items2 is walked and items1
                // searched, but rd1's item still fills the first slots of each row.
                var i = 0
                val n = items2.size
                while (i < n) {
                    val item2 = items2[i]
                    val item1 = items1.lastOrNull { item2!!.name.orEmpty().contains(it.name.orEmpty()) }
                    if (item1 != null && item2 != null && item1.isValid && item2.isValid) {
                        if (item1.type == 0) {
                            appendItem1 = item1
                            appendItem2 = item2
                        } else {
                            diffItems.add(
                                CompareItemModel(
                                    item1.name,
                                    item1.label,
                                    item2.label,
                                    formatItemValue(item1),
                                    formatItemValue(item2),
                                    changeSymbol(item1, item2),
                                    formatChange(item1, item2),
                                    displayUnit(item1),
                                    item2.precision,
                                    item1.precision
                                )
                            )
                        }
                    }
                    i++
                }
            }
            // The day count runs from the earlier date to the later. The body-fat fields turn into
            // BMI fields when exactly two rows exist at this point, before the type 0 row is
            // appended: two rows give the BMI title, a signed BMI difference and an empty unit.
            val headModel = CompareHeadModel(
                view.ctx.getString(R.string.time),
                DateHelper.daysBetween(rd2.md.date, rd1.md.date).toString() + "",
                view.ctx.getString(R.string.day),
                weightTitle(rd1.md, rd2.md),
                weightDiff(rd1.md, rd2.md),
                "",
                bodyFatTitle(rd1.md, rd2.md, 2 == diffItems.size),
                bodyFatDiff(rd1.md, rd2.md, 2 == diffItems.size),
                bodyFatUnit(rd1.md, rd2.md, 2 == diffItems.size),
                rd1.md.date,
                rd2.md.date
            )
            // appendItem2 is always set together with appendItem1, so its !! holds; the row shows
            // both labels again as values, "--" as sign, and no change or unit.
            if (appendItem1 != null) {
                diffItems.add(
                    CompareItemModel(
                        appendItem1.name,
                        appendItem1.label,
                        appendItem2!!.label,
                        appendItem1.label,
                        appendItem2.label,
                        "--",
                        null,
                        null,
                        appendItem2.precision,
                        appendItem1.precision
                    )
                )
            }
            // The remark comes from the record at time, which after the swap may be rd2's.
            view.showCompareList(headModel, diffItems, recent.remark ?: "")
        } else {
            // Reached with no second record; the header is blank apart from the measurement date,
            // given twice.
            val md1 = MeasureRecordMapper.toMeasuredData(recent!!)
            val info1: DeviceInfoModel? = deviceStore.findDevice(md1.scaleName, md1.internalModel)
            val rD1 = MeasureReport(
                md1,
                info1 ?: DeviceInfoModel.defaultModel(md1.scaleName, md1.internalModel),
                view.ctx
            )
            val items: List<ReportItemData> = rD1.items
            val headModel = CompareHeadModel(
                "", "", "", "", "", "", "", "",
                "", rD1.md.date, rD1.md.date
            )
            val diffItems = java.util.ArrayList<CompareItemModel>()
            var appendItem1: ReportItemData? = null
            // Each valid non-type-0 item becomes a row with "" for the second label, "--" for the
            // missing value and change, and an empty sign.
            for (item1 in items) {
                if (item1 != null && item1.isValid) {
                    if (item1.type == 0) {
                        appendItem1 = item1
                    } else {
                        diffItems.add(
                            CompareItemModel(
                                item1.name,
                                item1.label,
                                "",
                                formatItemValue(item1),
                                "--",
                                "",
                                "--",
                                displayUnit(item1),
                                item1.precision,
                                item1.precision
                            )
                        )
                    }
                }
            }
            // The last valid type 0 item again ends the list, here showing its formatted value and
            // no sign, change or unit.
            if (appendItem1 != null) {
                diffItems.add(
                    CompareItemModel(
                        appendItem1.name,
                        appendItem1.label,
                        "",
                        formatItemValue(appendItem1),
                        "--",
                        null,
                        null,
                        null,
                        appendItem1.precision,
                        appendItem1.precision
                    )
                )
            }
            view.showCompareList(headModel, diffItems, recent.remark ?: "")
        }
    }

    // Types 1, 2, 9 and 10 are converted as weights with the item's accuracy flag, 0 without
    // measured data. Other items with displayType 1 are truncated, so 72.9 gives "72"; the rest go
    // through MeasureUnit.formatValue with the item's resolved unit and type.
    fun formatItemValue(reportItemData: ReportItemData): String {
        var result =
            if (reportItemData.type == 1 || reportItemData.type == 2 || reportItemData.type == 9 || reportItemData.type == 10) {
                val md = reportItemData.measuredData
                val flag: Int = md?.accuracyFlag ?: 0
                val value = reportItemData.value
                val weight =
                    WeightCalculator.convert(flag, value, MeasureUnit.isStAndLbUnit())
                // The figures only: the compare rows add displayUnit after them, which gives "st"
                // items no separate unit.
                if (reportItemData.unit == "st") {
                    WeightUnitFormatter.format(WeightUnitFormatter.formatStone(weight))
                } else {
                    WeightUnitFormatter.format(weight.text)
                }
            } else {
                if (reportItemData.displayType == 1) {
                    reportItemData.value.toInt().toString() + ""
                } else {
                    MeasureUnit.formatValue(
                        reportItemData.value,
                        MeasureUnit.resolveUnit(reportItemData.unit, view.ctx),
                        reportItemData.type,
                        view.ctx
                    )
                }
            }
        return result
    }

    // Empty in BMI mode; equal body fat gives a single space, since bodyFatDiff then shows "--"
    // and no percent sign fits.
    fun bodyFatUnit(md: MeasuredDataModel, vsMd: MeasuredDataModel, showBmi: Boolean): String {
        return if (showBmi) {
            ""
        } else {
            return if (md.bodyfat == vsMd.bodyfat) " " else "%"
        }
    }

    // Direction comes from comparing the first argument with the second; showCompare passes the
    // later record first, so "increase" means body fat rose over time.
    fun bodyFatTitle(md: MeasuredDataModel, vsMd: MeasuredDataModel, showBmi: Boolean): String {
        return if (showBmi) {
            view.ctx.getString(R.string.bmi)
        } else {
            if (md.bodyfat > vsMd.bodyfat) {
                view.ctx.getString(R.string.increaseBodyFat)
            } else if (md.bodyfat < vsMd.bodyfat) {
                view.ctx.getString(R.string.reduceBodyFat)
            } else {
                view.ctx.getString(R.string.bodyfat)
            }
        }
    }

    // In BMI mode the sign is computed here: zero gives no sign, so 22.5 against 23.0 gives "-"
    // followed by formatDiff(0.5). Body fat gets only the rounded magnitude, with the direction
    // carried by bodyFatTitle.
    fun bodyFatDiff(md: MeasuredDataModel, vsMd: MeasuredDataModel, showBmi: Boolean): String {
        return if (showBmi) {
            (if ((md.bmi - vsMd.bmi) == 0f) "" else if ((md.bmi - vsMd.bmi) >= 0) "+" else "-") + NumberFormatter.formatDiff(
                Math.abs(md.bmi - vsMd.bmi)
            )
        } else {
            if (md.bodyfat == vsMd.bodyfat) {
                "--"
            } else {
                return NumberFormatter.roundBodyFatDiff(Math.abs(md.bodyfat - vsMd.bodyfat))
                    .toString() + ""
            }
        }
    }

    // Compares raw weights without accuracy flags or unit conversion, so the title can differ from
    // what the rounded weightDiff text suggests.
    fun weightTitle(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        return if (md.weight > vsMd.weight) {
            view.ctx.getString(R.string.increaseWeight)
        } else if (md.weight < vsMd.weight) {
            view.ctx.getString(R.string.reduceWeight)
        } else {
            view.ctx.getString(R.string.weight)
        }
    }

    // The sign compares raw values; the last "--" is reached only when no comparison holds, as
    // with NaN.
    fun changeSymbol(reportItemData: ReportItemData, vsReportItemData: ReportItemData): String {
        val value1 = reportItemData.value
        val value2 = vsReportItemData.value
        return if (reportItemData.type == 0) {
            "--"
        } else if (value1 > value2) {
            "+"
        } else if (value1 < value2) {
            "-"
        } else if (value1 == value2) {
            "="
        } else {
            "--"
        }
    }

    // Gives the unit column for both sides of a row, always taken from the first item.
    fun displayUnit(reportItemData: ReportItemData): String {
        return if (reportItemData.unit == "st") {
            ""
        } else {
            reportItemData.unit
        }
    }

    // Picks the change text by type: types 1, 2, 9, 10, 17 and 25 use the weight comparison, type
    // 14 a signed difference, and all others an unsigned difference, with the sign left to
    // changeSymbol.
    fun formatChange(reportItemData: ReportItemData, vsReportItemData: ReportItemData): String {
        return if (reportItemData.type == 1 || reportItemData.type == 2 || reportItemData.type == 9 || reportItemData.type == 10) {
            // each precision flag is taken from its own item's measurement
            val md1 = reportItemData.measuredData
            val md2 = vsReportItemData.measuredData
            val lbDigit1 = md1?.lbPrecision ?: 0
            // Bit 2 marks an eight-electrode scale and is ORed with lbPrecision, so lbPrecision 1
            // on such a scale gives 3.
            val eightDigit1 = if (md1?.isEightScale == true) 2 else 0
            val digit1 = lbDigit1 or eightDigit1
            val lbDigit2 = md2?.lbPrecision ?: 0
            val eightDigit2 = if (md2?.isEightScale == true) 2 else 0
            val digit2 = lbDigit2 or eightDigit2
            if (reportItemData.unit == "st") {
                WeightUnitFormatter.formatStone(
                    WeightCalculator.compare(
                        digit1,
                        reportItemData.value,
                        digit2,
                        vsReportItemData.value,
                        MeasureUnit.isStAndLbUnit()
                    )
                )
            } else {
                    WeightCalculator.compare(
                        digit1,
                        reportItemData.value,
                        digit2,
                        vsReportItemData.value,
                        MeasureUnit.isStAndLbUnit()
                    ).text
            }
        } else if (reportItemData.type == 14) {
            // Unlike the other branches this is signed and subtracts the first item from the
            // second: values 5 and 3 give getPrecisionShow(-2.0, 2).
            NumberFormatter.getPrecisionShow(
                (vsReportItemData.value - reportItemData.value).toDouble(), 2
            )
        } else if (reportItemData.type == 17 || reportItemData.type == 25) {
            val md1 = reportItemData.measuredData
            val md2 = vsReportItemData.measuredData
            val lbDigit1 = md1?.lbPrecision ?: 0
            val eightDigit1 = if (md1?.isEightScale == true) 2 else 0
            // Same precision flags and weight comparison as for types 1, 2, 9 and 10.
            val digit1 = lbDigit1 or eightDigit1
            val lbDigit2 = md2?.lbPrecision ?: 0
            val eightDigit2 = if (md2?.isEightScale == true) 2 else 0
            val digit2 = lbDigit2 or eightDigit2
            if (reportItemData.unit == "st") {
                WeightUnitFormatter.formatStone(
                    WeightCalculator.compare(
                        digit1,
                        reportItemData.value,
                        digit2,
                        vsReportItemData.value,
                        MeasureUnit.isStAndLbUnit()
                    )
                )
            } else {
                    WeightCalculator.compare(
                        digit1,
                        reportItemData.value,
                        digit2,
                        vsReportItemData.value,
                        MeasureUnit.isStAndLbUnit()
                    ).text
            }
        } else {
            // value is the absolute difference, so everything below yields an unsigned text.
            val unit: String = reportItemData.unit
            val value: Float =
                Math.abs(reportItemData.value - vsReportItemData.value)
            if (((reportItemData.type == 2 || reportItemData.type == 1 || reportItemData.type == 17 || reportItemData.type == 25 || reportItemData.type == 9 || reportItemData.type == 10)) && unit == view.ctx.getString(
                    R.string.system_weight_kg
                )
            ) {
                val temp = NumberFormatter.formatPlain(value.toDouble()).toString()
                // for these locales a value starting with "0" uses the full format instead
                if(LocaleUtils.usesCommaDecimal(view.ctx) && temp.startsWith("0")){
                    return NumberFormatter.formatFull(value.toDouble()).toString()
                }
                return  temp
            }
            // Types 13 and 6 are truncated, so a difference of 3.7 shows "3".
            if (reportItemData.type == 13 || reportItemData.type == 6) {
                value.toInt().toString() + ""
            } else {
                // Each value is converted to pounds before subtracting, and the absolute
                // difference is formatted by formatLb.
                if (unit == view.ctx.getString(R.string.system_weight_lb)) {
                    MeasureUnit.formatLb(
                        view.ctx, Math.abs(
                            NumberFormatter.toPounds(
                                reportItemData.value
                            ) - NumberFormatter.toPounds(vsReportItemData.value)
                        ).toDouble()
                    )
                } else if ((unit == view.ctx.getString(R.string.system_weight_st) ||
                    MeasureUnit.isStAndLb) && !TextUtils.isEmpty(unit) && unit != "%" && !"kcal".equals(
                        unit,
                        ignoreCase = true
                    ) && !"bpm".equals(unit, ignoreCase = true)
                    && !"L/Min/M\u00b2".equals(unit, ignoreCase = true)
                ) {
                    // Reached with a stone unit, or with the global stone-and-pound setting on,
                    // and only for a non-empty unit other than "%", kcal, bpm or L/Min/M²,
                    // compared ignoring case; getCompareStResult receives both raw values.
                    NumberFormatter.getCompareStResult(
                        reportItemData.value,
                        vsReportItemData.value,
                        MeasureUnit.isStAndLb
                    )
                } else {
                    // Fallback for all remaining units: the plain absolute difference.
                    NumberFormatter.formatS(value.toDouble())
                }
            }
        }
    }
}
