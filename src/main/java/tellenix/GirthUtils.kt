/*
 * Helpers for body girth measurements that share one index scheme from 0 to 18. getGirthItems
 * builds the picker list, pairing each label with a type code from GirthConst at that index.
 * getGirthValue reads the matching field of an OnGirthModel for that index. convertUnit and
 * getGirthValue treat a unit flag of 1 as centimetres and convert to whatever
 * UnitSettings.isMetric() reports when they are called. syncGirths copies every repository
 * record's live fields into its saved fields, and buildLabel styles a value and its unit at two
 * text sizes.
 */
package tellenix

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.user.model.UserModel
import unitconvert.UnitConverter
import girthrepo.GirthRepository
import girthconst.GirthConst
import settings.UnitSettings
import users.CurrentUserManager
import girthitem.GirthItem

/**
 * Stateless singleton: its functions read the shared repository, the current user and the unit
 * setting at call time and cache nothing.
 */
object GirthUtils {
    /**
     * 围度数据同步
     */
    fun syncGirths() {
        // Each record is changed and written back one by one, so a failure part way through leaves
        // earlier records already saved.
        for (data in GirthRepository.girths()) {
            data.savedValue = data.value
            data.savedUnit = data.unit
            data.savedDate = data.date
            data.savedTime = data.time
            data.savedName = data.name
            data.savedRemark = data.remark
            // Set after all six saved fields are copied, so the record is stored with snapshot and
            // flag together in the same saveGirth call.
            data.syncState = 1
            GirthRepository.saveGirth(data)
        }
    }

    /**
     * 围度配置项目
     */
    fun getGirthItems(context: Context, needHideUserDefined: Boolean = false): ArrayList<GirthItem> {
        val girthItems: MutableList<GirthItem> = ArrayList()
        // The third argument is the same index that getGirthValue switches on, so the order here
        // must stay aligned with that function and with GirthConst's arrays.
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[0]), GirthConst.typeCodes()[0], 0))
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[1]), GirthConst.typeCodes()[1], 1))
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[2]), GirthConst.typeCodes()[2], 2))
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[3]), GirthConst.typeCodes()[3], 3))
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[4]), GirthConst.typeCodes()[4], 4))
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[5]), GirthConst.typeCodes()[5], 5))
        // Indices 6 to 11 come in pairs with the same kind of name, so an "L-" or "R-" prefix is
        // added to tell the two sides apart.
        girthItems.add(GirthItem("L-" + context.getString(GirthConst.nameResIds()[6]), GirthConst.typeCodes()[6], 6))
        girthItems.add(GirthItem("R-" + context.getString(GirthConst.nameResIds()[7]), GirthConst.typeCodes()[7], 7))
        girthItems.add(GirthItem("L-" + context.getString(GirthConst.nameResIds()[8]), GirthConst.typeCodes()[8], 8))
        girthItems.add(GirthItem("R-" + context.getString(GirthConst.nameResIds()[9]), GirthConst.typeCodes()[9], 9))
        girthItems.add(GirthItem("L-" + context.getString(GirthConst.nameResIds()[10]), GirthConst.typeCodes()[10], 10))
        girthItems.add(GirthItem("R-" + context.getString(GirthConst.nameResIds()[11]), GirthConst.typeCodes()[11], 11))
        girthItems.add(GirthItem(context.getString(GirthConst.nameResIds()[12]), GirthConst.typeCodes()[12], 12))
        // When hiding is requested, the list stops at the 13 fixed items with indices 0 to 12.
        if (!needHideUserDefined) {
            val cache: UserModel? = CurrentUserManager.currentUser
            // With no current user or a null name list, no custom items are added.
            val customGirthNames = cache?.customGirthNames()
            customGirthNames?.let { names ->
                val size = names.size
                for (i in 0 until size) {
                    if (!TextUtils.isEmpty(names[i])) {
                        // Only positions 0 to 5 map to indices 13 to 18; longer lists are cut off.
                        // Empty names are skipped without shifting later ones, so names ["A", "",
                        // "C"] yield indices 13 and 15.
                        when (i) {
                            0 -> girthItems.add(GirthItem(names[i], GirthConst.typeCodes()[13], 13))
                            1 -> girthItems.add(GirthItem(names[i], GirthConst.typeCodes()[14], 14))
                            2 -> girthItems.add(GirthItem(names[i], GirthConst.typeCodes()[15], 15))
                            3 -> girthItems.add(GirthItem(names[i], GirthConst.typeCodes()[16], 16))
                            4 -> girthItems.add(GirthItem(names[i], GirthConst.typeCodes()[17], 17))
                            5 -> girthItems.add(GirthItem(names[i], GirthConst.typeCodes()[18], 18))
                        }
                    }
                }
            }
        }
        // Copies the list into a new ArrayList to match the declared return type.
        return ArrayList(girthItems)
    }

    /**
     * 单位转换
     */
    fun convertUnit(value: Float, oldUnit: Int): Float {
        // A flag of 1 is read as centimetres; every other value is read as inches.
        val oldMetric = (oldUnit == 1)
        val newMetric = UnitSettings.isMetric()
        // Converts only when the stored and current systems differ; for example, value 100 with
        // flag 1 under imperial settings goes through cmToInch, and the same input under metric
        // settings is returned as is.
        return if (oldMetric != newMetric) {
            if (oldMetric) UnitConverter.cmToInch(value) else UnitConverter.inchToCm(value)
        } else value
    }

    /**
     * GirthItemType: index to value
     */
    fun getGirthValue(destTypeIndex: Int, model: OnGirthModel): Float {
        // Read once, so every branch uses the same setting for this call.
        val newUnitMetric = UnitSettings.isMetric()
        return when (destTypeIndex) {
            // Each branch repeats one pattern for its own value and unit pair: return the value as
            // is when its unit already matches the setting, else convert cm to inch or inch to cm.
            0 -> if (newUnitMetric) (if (model.neckUnit == 1) model.neckValue else UnitConverter.inchToCm(model.neckValue)) else (if (model.neckUnit == 1) UnitConverter.cmToInch(model.neckValue) else model.neckValue)
            1 -> if (newUnitMetric) (if (model.shoulderUnit == 1) model.shoulderValue else UnitConverter.inchToCm(model.shoulderValue)) else (if (model.shoulderUnit == 1) UnitConverter.cmToInch(model.shoulderValue) else model.shoulderValue)
            2 -> if (newUnitMetric) (if (model.chestUnit == 1) model.chestValue else UnitConverter.inchToCm(model.chestValue)) else (if (model.chestUnit == 1) UnitConverter.cmToInch(model.chestValue) else model.chestValue)
            3 -> if (newUnitMetric) (if (model.waistUnit == 1) model.waistValue else UnitConverter.inchToCm(model.waistValue)) else (if (model.waistUnit == 1) UnitConverter.cmToInch(model.waistValue) else model.waistValue)
            4 -> if (newUnitMetric) (if (model.abdomenUnit == 1) model.abdomenValue else UnitConverter.inchToCm(model.abdomenValue)) else (if (model.abdomenUnit == 1) UnitConverter.cmToInch(model.abdomenValue) else model.abdomenValue)
            5 -> if (newUnitMetric) (if (model.hipUnit == 1) model.hipValue else UnitConverter.inchToCm(model.hipValue)) else (if (model.hipUnit == 1) UnitConverter.cmToInch(model.hipValue) else model.hipValue)
            6 -> if (newUnitMetric) (if (model.leftArmUnit == 1) model.leftArmValue else UnitConverter.inchToCm(model.leftArmValue)) else (if (model.leftArmUnit == 1) UnitConverter.cmToInch(model.leftArmValue) else model.leftArmValue)
            7 -> if (newUnitMetric) (if (model.rightArmUnit == 1) model.rightArmValue else UnitConverter.inchToCm(model.rightArmValue)) else (if (model.rightArmUnit == 1) UnitConverter.cmToInch(model.rightArmValue) else model.rightArmValue)
            8 -> if (newUnitMetric) (if (model.leftThighUnit == 1) model.leftThighValue else UnitConverter.inchToCm(model.leftThighValue)) else (if (model.leftThighUnit == 1) UnitConverter.cmToInch(model.leftThighValue) else model.leftThighValue)
            9 -> if (newUnitMetric) (if (model.rightThighUnit == 1) model.rightThighValue else UnitConverter.inchToCm(model.rightThighValue)) else (if (model.rightThighUnit == 1) UnitConverter.cmToInch(model.rightThighValue) else model.rightThighValue)
            10 -> if (newUnitMetric) (if (model.leftCalfUnit == 1) model.leftCalfValue else UnitConverter.inchToCm(model.leftCalfValue)) else (if (model.leftCalfUnit == 1) UnitConverter.cmToInch(model.leftCalfValue) else model.leftCalfValue)
            11 -> if (newUnitMetric) (if (model.rightCalfUnit == 1) model.rightCalfValue else UnitConverter.inchToCm(model.rightCalfValue)) else (if (model.rightCalfUnit == 1) UnitConverter.cmToInch(model.rightCalfValue) else model.rightCalfValue)
            // This index is returned without any unit conversion.
            12 -> model.whrValue
            // Indices 13 to 18 read the six custom value and unit pairs in order, matching the
            // custom names added in getGirthItems.
            13 -> if (newUnitMetric) (if (model.customUnit == 1) model.customValue else UnitConverter.inchToCm(model.customValue)) else (if (model.customUnit == 1) UnitConverter.cmToInch(model.customValue) else model.customValue)
            14 -> if (newUnitMetric) (if (model.customUnit1 == 1) model.customValue1 else UnitConverter.inchToCm(model.customValue1)) else (if (model.customUnit1 == 1) UnitConverter.cmToInch(model.customValue1) else model.customValue1)
            15 -> if (newUnitMetric) (if (model.customUnit2 == 1) model.customValue2 else UnitConverter.inchToCm(model.customValue2)) else (if (model.customUnit2 == 1) UnitConverter.cmToInch(model.customValue2) else model.customValue2)
            16 -> if (newUnitMetric) (if (model.customUnit3 == 1) model.customValue3 else UnitConverter.inchToCm(model.customValue3)) else (if (model.customUnit3 == 1) UnitConverter.cmToInch(model.customValue3) else model.customValue3)
            17 -> if (newUnitMetric) (if (model.customUnit4 == 1) model.customValue4 else UnitConverter.inchToCm(model.customValue4)) else (if (model.customUnit4 == 1) UnitConverter.cmToInch(model.customValue4) else model.customValue4)
            18 -> if (newUnitMetric) (if (model.customUnit5 == 1) model.customValue5 else UnitConverter.inchToCm(model.customValue5)) else (if (model.customUnit5 == 1) UnitConverter.cmToInch(model.customValue5) else model.customValue5)
            else -> 0f
        }
    }

    // 单位为0时原值返回, 否则按英寸转换为厘米
    fun toMetric(oldValue: Float, oldUnitMetric: Int): Float {
        // Unlike convertUnit, which reads only 1 as the centimetre flag, this branch returns the
        // value as is only for 0 and converts every other flag.
        return if (oldUnitMetric == 0) oldValue else UnitConverter.inchToCm(oldValue)
    }

    /**
     * 数值与单位分别设置字号(dp)
     */
    fun buildLabel(src: String, unit: String, srcSize: Int, unitSize: Int): SpannableStringBuilder {
        // Joins value and unit into one string, so the split point between the two spans is
        // src.length.
        val builder = StringBuilder(src).apply {
            append(unit)
        }
        return SpannableStringBuilder(builder).apply {
            // The true argument makes the sizes dip. For src "72.5" and unit "cm", this span
            // covers 0 to 4.
            setSpan(AbsoluteSizeSpan(srcSize, true), 0, src.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Covers the unit, 4 to 6 in that example. An empty unit gives a zero-length span at
            // the end.
            setSpan(AbsoluteSizeSpan(unitSize, true), src.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
}
