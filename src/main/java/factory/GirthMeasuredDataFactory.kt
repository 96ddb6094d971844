package factory

import com.dravanex.tape.model.TapeUser
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.user.model.UserModel
import entity.GirthMeasuredData
import girth.GirthFactory
import unitconvert.UnitConverter
import java.util.Date
import java.util.TimeZone

/**
 * Girth records of the measuring screen. Part indexes: 0 neck, 1 shoulder, 2 chest, 3 waist,
 * 4 abdomen, 5 hip, 6/7 left/right arm, 8/9 left/right thigh, 10/11 left/right calf, 12 the
 * waist-to-hip ratio, 13..18 the user's custom parts (slots 0..5 of UserModel.getCustomNames()).
 * Length units: 0 cm, 1 inch.
 */
object GirthMeasuredDataFactory {

    private const val CM = 0

    /** [valueCm] (centimetres) in unit [to]. */
    @JvmStatic
    fun convert(valueCm: Float, to: Int): Float = convert(valueCm, CM, to)

    /** [value] measured in unit [from], in unit [to]. */
    @JvmStatic
    fun convert(value: Float, from: Int, to: Int): Float {
        if (value <= 0f || from == to) return value
        return if (from == CM) UnitConverter.cmToInch(value) else UnitConverter.inchToCm(value)
    }

    /**
     * The record with every measured length in [unit] (the user's length unit), for display:
     * each part's value is converted from its own unit and its unit set to [unit]. The ratio is
     * left as it is. Changes and returns [model].
     */
    @JvmStatic
    fun toDisplayModel(model: OnGirthModel, unit: Int): OnGirthModel {
        model.neckValue = convert(model.neckValue, model.neckUnit, unit); model.neckUnit = unit
        model.shoulderValue = convert(model.shoulderValue, model.shoulderUnit, unit); model.shoulderUnit = unit
        model.chestValue = convert(model.chestValue, model.chestUnit, unit); model.chestUnit = unit
        model.waistValue = convert(model.waistValue, model.waistUnit, unit); model.waistUnit = unit
        model.abdomenValue = convert(model.abdomenValue, model.abdomenUnit, unit); model.abdomenUnit = unit
        model.hipValue = convert(model.hipValue, model.hipUnit, unit); model.hipUnit = unit
        model.leftArmValue = convert(model.leftArmValue, model.leftArmUnit, unit); model.leftArmUnit = unit
        model.rightArmValue = convert(model.rightArmValue, model.rightArmUnit, unit); model.rightArmUnit = unit
        model.leftThighValue = convert(model.leftThighValue, model.leftThighUnit, unit); model.leftThighUnit = unit
        model.rightThighValue = convert(model.rightThighValue, model.rightThighUnit, unit); model.rightThighUnit = unit
        model.leftCalfValue = convert(model.leftCalfValue, model.leftCalfUnit, unit); model.leftCalfUnit = unit
        model.rightCalfValue = convert(model.rightCalfValue, model.rightCalfUnit, unit); model.rightCalfUnit = unit
        model.customValue = convert(model.customValue, model.customUnit, unit); model.customUnit = unit
        model.customValue1 = convert(model.customValue1, model.customUnit1, unit); model.customUnit1 = unit
        model.customValue2 = convert(model.customValue2, model.customUnit2, unit); model.customUnit2 = unit
        model.customValue3 = convert(model.customValue3, model.customUnit3, unit); model.customUnit3 = unit
        model.customValue4 = convert(model.customValue4, model.customUnit4, unit); model.customUnit4 = unit
        model.customValue5 = convert(model.customValue5, model.customUnit5, unit); model.customUnit5 = unit
        return model
    }

    /**
     * The record of the values taken at [date] for [user] with the tape [device]: [values] and
     * [units] by part index (missing parts stay 0). The ratio is the value of index 12 when given,
     * else waist / hip (both measured) to two decimals. Not yet uploaded (status 0, online 0).
     */
    @JvmStatic
    fun create(
        values: Map<Int, Float>,
        units: Map<Int, Int>,
        device: TapeUser,
        date: Date,
        user: UserModel
    ): GirthMeasuredData {
        fun v(i: Int): Float = values[i]?.takeIf { it > 0f } ?: 0f
        fun u(i: Int): Int = units[i] ?: CM
        val d = GirthMeasuredData()
        d.userId = user.userId
        d.timeStamp = date.time / 1000L
        d.timeZone = TimeZone.getDefault().id
        d.mac = device.mac
        d.scaleName = device.name
        d.internalModel = device.type
        d.neckValue = v(0); d.neckUnit = u(0)
        d.shoulderValue = v(1); d.shoulderUnit = u(1)
        d.chestValue = v(2); d.chestUnit = u(2)
        d.waistValue = v(3); d.waistUnit = u(3)
        d.abdomenValue = v(4); d.abdomenUnit = u(4)
        d.hipValue = v(5); d.hipUnit = u(5)
        d.armValue = v(6); d.armUnit = u(6)
        d.rightArmValue = v(7); d.rightArmUnit = u(7)
        d.thighValue = v(8); d.thighUnit = u(8)
        d.rightThighValue = v(9); d.rightThighUnit = u(9)
        d.calfValue = v(10); d.calfUnit = u(10)
        d.rightCalfValue = v(11); d.rightCalfUnit = u(11)
        d.whrValue = if (v(12) > 0f) v(12) else GirthFactory.whr(v(3), convert(v(5), u(5), u(3)))
        val names = user.customNames
        d.custom = names[0]; d.customValue = v(13); d.customUnit = u(13)
        d.custom1 = names[1]; d.customValue1 = v(14); d.customUnit1 = u(14)
        d.custom2 = names[2]; d.customValue2 = v(15); d.customUnit2 = u(15)
        d.custom3 = names[3]; d.customValue3 = v(16); d.customUnit3 = u(16)
        d.custom4 = names[4]; d.customValue4 = v(17); d.customUnit4 = u(17)
        d.custom5 = names[5]; d.customValue5 = v(18); d.customUnit5 = u(18)
        d.statusType = 0
        d.onlineType = 0
        d.dataFlag = 0
        return d
    }
}
