/*
 * Maps one stored girth row into an OnGirthModel, field by field. toOnGirthModel builds a new
 * model on each call, so nothing is shared between calls. It copies the identity and device fields
 * first, then each body part's value and unit, then the six custom slots, and finally the status
 * flags.
 */
package converter

import com.tormenix.app.girth.model.OnGirthModel
import entity.GirthMeasuredData

/**
 * Turns a stored girth row (table GIRTH_MEASURED_DATA) into the record the screens use. The arm,
 * thigh and calf columns without "right" are the left side. NULL columns (parts never measured, or
 * columns added by a later schema version) become 0; a NULL unit becomes 0.
 */
object GirthModelConverter {

    @JvmStatic
    fun toOnGirthModel(data: GirthMeasuredData): OnGirthModel {
        val model = OnGirthModel()
        model.id = data.id
        // Only the girth id, user id, timestamp, the unit columns and the three flags take the ?:
        // 0 default. Every other field, including all the value columns, is assigned as it stands.
        model.girthId = data.girthId ?: 0L
        model.userId = data.userId ?: 0L
        model.timeStamp = data.timeStamp ?: 0L
        model.timeZone = data.timeZone
        model.mac = data.mac
        model.scaleName = data.scaleName
        model.internalModel = data.internalModel
        model.neckValue = data.neckValue
        model.neckUnit = data.neckUnit ?: 0
        model.shoulderValue = data.shoulderValue
        model.shoulderUnit = data.shoulderUnit ?: 0
        model.chestValue = data.chestValue
        model.chestUnit = data.chestUnit ?: 0
        model.waistValue = data.waistValue
        model.waistUnit = data.waistUnit ?: 0
        model.abdomenValue = data.abdomenValue
        model.abdomenUnit = data.abdomenUnit ?: 0
        model.hipValue = data.hipValue
        model.hipUnit = data.hipUnit ?: 0
        // The left-side model fields read the unsuffixed columns (arm, thigh, calf). Swapping a
        // pairing here would swap which side the screens show.
        model.leftArmValue = data.armValue
        model.leftArmUnit = data.armUnit ?: 0
        model.rightArmValue = data.rightArmValue
        model.rightArmUnit = data.rightArmUnit ?: 0
        model.leftThighValue = data.thighValue
        model.leftThighUnit = data.thighUnit ?: 0
        model.rightThighValue = data.rightThighValue
        model.rightThighUnit = data.rightThighUnit ?: 0
        model.leftCalfValue = data.calfValue
        model.leftCalfUnit = data.calfUnit ?: 0
        model.rightCalfValue = data.rightCalfValue
        model.rightCalfUnit = data.rightCalfUnit ?: 0
        // The waist-to-hip ratio has no unit column, so only its value is set.
        model.whrValue = data.whrValue
        // There are six custom slots (custom, then custom1 to custom5), each with a name, a value
        // and a unit. A further slot would need all three of its lines added here.
        model.custom = data.custom
        model.customValue = data.customValue
        model.customUnit = data.customUnit ?: 0
        model.custom1 = data.custom1
        model.customValue1 = data.customValue1
        model.customUnit1 = data.customUnit1 ?: 0
        model.custom2 = data.custom2
        model.customValue2 = data.customValue2
        model.customUnit2 = data.customUnit2 ?: 0
        model.custom3 = data.custom3
        model.customValue3 = data.customValue3
        model.customUnit3 = data.customUnit3 ?: 0
        model.custom4 = data.custom4
        model.customValue4 = data.customValue4
        model.customUnit4 = data.customUnit4 ?: 0
        model.custom5 = data.custom5
        model.customValue5 = data.customValue5
        model.customUnit5 = data.customUnit5 ?: 0
        // For example, a row whose statusType is NULL yields a model with statusType 0. The same
        // holds for onlineType and dataFlag.
        model.statusType = data.statusType ?: 0
        model.onlineType = data.onlineType ?: 0
        model.dataFlag = data.dataFlag ?: 0
        return model
    }
}
