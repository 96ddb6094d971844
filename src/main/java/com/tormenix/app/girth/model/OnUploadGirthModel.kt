/*
 * Moves girth records between a stored GirthMeasuredData row and the JSON shape used for the
 * server. Gson maps each property through its @SerializedName key. from turns a stored row into
 * this model and replaces null ids, time, unit and flag columns with 0. toGirthMeasuredData copies
 * every field back into a new row. The Kotlin property names can change freely, but changing an
 * annotation key changes both the JSON that is sent and what is read back.
 */
package com.tormenix.app.girth.model

import com.google.gson.annotations.SerializedName
import entity.GirthMeasuredData

/**
 * One girth record as it travels to and from the server (girths/create_girth.json sends a JSON
 * array of these as "girths"; girths/list_girth.json answers with them). The column names follow
 * the GIRTH_MEASURED_DATA table: arm, thigh and calf without "right" are the left side. girthId is
 * the server's id (0 until the server has the record).
 */
class OnUploadGirthModel {
    /**
     * Gson fills an instance made by the no-argument constructor, so a key missing from the JSON
     * leaves the default set here.
     */
    @SerializedName("girth_id") var girthId: Long = 0L
    @SerializedName("user_id") var userId: Long = 0L
    @SerializedName("time_stamp") var timeStamp: Long = 0L
    /**
     * The text fields are nullable and pass through both conversions unchanged, so a null
     * time_zone stays null in either direction.
     */
    @SerializedName("time_zone") var timeZone: String? = null
    @SerializedName("mac") var mac: String? = null
    @SerializedName("scale_name") var scaleName: String? = null
    @SerializedName("internal_model") var internalModel: String? = null
    @SerializedName("neck_value") var neckValue: Float = 0f
    @SerializedName("neck_unit") var neckUnit: Int = 0
    @SerializedName("shoulder_value") var shoulderValue: Float = 0f
    @SerializedName("shoulder_unit") var shoulderUnit: Int = 0
    @SerializedName("arm_value") var armValue: Float = 0f
    @SerializedName("arm_unit") var armUnit: Int = 0
    @SerializedName("chest_value") var chestValue: Float = 0f
    @SerializedName("chest_unit") var chestUnit: Int = 0
    @SerializedName("waist_value") var waistValue: Float = 0f
    @SerializedName("waist_unit") var waistUnit: Int = 0
    @SerializedName("hip_value") var hipValue: Float = 0f
    @SerializedName("hip_unit") var hipUnit: Int = 0
    @SerializedName("thigh_value") var thighValue: Float = 0f
    @SerializedName("thigh_unit") var thighUnit: Int = 0
    @SerializedName("calf_value") var calfValue: Float = 0f
    @SerializedName("calf_unit") var calfUnit: Int = 0
    @SerializedName("right_arm_value") var rightArmValue: Float = 0f
    @SerializedName("right_arm_unit") var rightArmUnit: Int = 0
    @SerializedName("right_thigh_value") var rightThighValue: Float = 0f
    @SerializedName("right_thigh_unit") var rightThighUnit: Int = 0
    @SerializedName("right_calf_value") var rightCalfValue: Float = 0f
    @SerializedName("right_calf_unit") var rightCalfUnit: Int = 0
    @SerializedName("abdomen_value") var abdomenValue: Float = 0f
    @SerializedName("abdomen_unit") var abdomenUnit: Int = 0
    /**
     * whr_value has no unit key, so neither conversion copies a unit for the ratio.
     */
    @SerializedName("whr_value") var whrValue: Float = 0f
    @SerializedName("data_flag") var dataFlag: Int = 0
    /**
     * A null custom name still travels with its value and unit, since both conversions copy all
     * three fields.
     */
    @SerializedName("custom") var custom: String? = null
    @SerializedName("custom_value") var customValue: Float = 0f
    @SerializedName("custom_unit") var customUnit: Int = 0
    @SerializedName("custom1") var custom1: String? = null
    @SerializedName("custom_value1") var customValue1: Float = 0f
    @SerializedName("custom_unit1") var customUnit1: Int = 0
    @SerializedName("custom2") var custom2: String? = null
    @SerializedName("custom_value2") var customValue2: Float = 0f
    @SerializedName("custom_unit2") var customUnit2: Int = 0
    @SerializedName("custom3") var custom3: String? = null
    @SerializedName("custom_value3") var customValue3: Float = 0f
    @SerializedName("custom_unit3") var customUnit3: Int = 0
    @SerializedName("custom4") var custom4: String? = null
    @SerializedName("custom_value4") var customValue4: Float = 0f
    @SerializedName("custom_unit4") var customUnit4: Int = 0
    @SerializedName("custom5") var custom5: String? = null
    @SerializedName("custom_value5") var customValue5: Float = 0f
    @SerializedName("custom_unit5") var customUnit5: Int = 0

    /** A stored row with the server's record: ids, times and every part; status stays the caller's. */
    fun toGirthMeasuredData(): GirthMeasuredData {
        // A new row is built on each call, and its local id is not assigned here. Saving it as a
        // new row or matching it to an existing one is left to the caller.
        val d = GirthMeasuredData()
        // The server's girth_id is copied into the row, so a downloaded record keeps the id that
        // later uploads send back.
        d.girthId = girthId; d.userId = userId; d.timeStamp = timeStamp; d.timeZone = timeZone
        d.mac = mac; d.scaleName = scaleName; d.internalModel = internalModel
        d.neckValue = neckValue; d.neckUnit = neckUnit; d.shoulderValue = shoulderValue; d.shoulderUnit = shoulderUnit
        d.armValue = armValue; d.armUnit = armUnit; d.chestValue = chestValue; d.chestUnit = chestUnit
        d.waistValue = waistValue; d.waistUnit = waistUnit; d.hipValue = hipValue; d.hipUnit = hipUnit
        d.thighValue = thighValue; d.thighUnit = thighUnit; d.calfValue = calfValue; d.calfUnit = calfUnit
        d.rightArmValue = rightArmValue; d.rightArmUnit = rightArmUnit
        d.rightThighValue = rightThighValue; d.rightThighUnit = rightThighUnit
        d.rightCalfValue = rightCalfValue; d.rightCalfUnit = rightCalfUnit
        d.abdomenValue = abdomenValue; d.abdomenUnit = abdomenUnit; d.whrValue = whrValue; d.dataFlag = dataFlag
        d.custom = custom; d.customValue = customValue; d.customUnit = customUnit
        d.custom1 = custom1; d.customValue1 = customValue1; d.customUnit1 = customUnit1
        d.custom2 = custom2; d.customValue2 = customValue2; d.customUnit2 = customUnit2
        d.custom3 = custom3; d.customValue3 = customValue3; d.customUnit3 = customUnit3
        d.custom4 = custom4; d.customValue4 = customValue4; d.customUnit4 = customUnit4
        d.custom5 = custom5; d.customValue5 = customValue5; d.customUnit5 = customUnit5
        return d
    }

    companion object {
        /** The record to send for a stored row; NULL columns become 0. */
        @JvmStatic
        fun from(d: GirthMeasuredData): OnUploadGirthModel {
            val m = OnUploadGirthModel()
            // For a row never uploaded, a NULL girthId column is sent as girth_id 0, the "not on
            // the server yet" value.
            m.girthId = d.girthId ?: 0L; m.userId = d.userId ?: 0L; m.timeStamp = d.timeStamp ?: 0L
            m.timeZone = d.timeZone; m.mac = d.mac; m.scaleName = d.scaleName; m.internalModel = d.internalModel
            // Unit columns use ?: 0 while value columns are copied directly. A NULL neckUnit is
            // therefore sent as 0, and a round trip through toGirthMeasuredData stores 0 where the
            // row had NULL.
            m.neckValue = d.neckValue; m.neckUnit = d.neckUnit ?: 0; m.shoulderValue = d.shoulderValue; m.shoulderUnit = d.shoulderUnit ?: 0
            m.armValue = d.armValue; m.armUnit = d.armUnit ?: 0; m.chestValue = d.chestValue; m.chestUnit = d.chestUnit ?: 0
            m.waistValue = d.waistValue; m.waistUnit = d.waistUnit ?: 0; m.hipValue = d.hipValue; m.hipUnit = d.hipUnit ?: 0
            m.thighValue = d.thighValue; m.thighUnit = d.thighUnit ?: 0; m.calfValue = d.calfValue; m.calfUnit = d.calfUnit ?: 0
            m.rightArmValue = d.rightArmValue; m.rightArmUnit = d.rightArmUnit ?: 0
            m.rightThighValue = d.rightThighValue; m.rightThighUnit = d.rightThighUnit ?: 0
            m.rightCalfValue = d.rightCalfValue; m.rightCalfUnit = d.rightCalfUnit ?: 0
            // dataFlag follows the same rule: NULL becomes 0. whrValue has no unit to default.
            m.abdomenValue = d.abdomenValue; m.abdomenUnit = d.abdomenUnit ?: 0; m.whrValue = d.whrValue; m.dataFlag = d.dataFlag ?: 0
            m.custom = d.custom; m.customValue = d.customValue; m.customUnit = d.customUnit ?: 0
            m.custom1 = d.custom1; m.customValue1 = d.customValue1; m.customUnit1 = d.customUnit1 ?: 0
            m.custom2 = d.custom2; m.customValue2 = d.customValue2; m.customUnit2 = d.customUnit2 ?: 0
            m.custom3 = d.custom3; m.customValue3 = d.customValue3; m.customUnit3 = d.customUnit3 ?: 0
            m.custom4 = d.custom4; m.customValue4 = d.customValue4; m.customUnit4 = d.customUnit4 ?: 0
            // The last slot follows the same pattern as the others: name as is, value copied, and
            // a NULL unit sent as 0.
            m.custom5 = d.custom5; m.customValue5 = d.customValue5; m.customUnit5 = d.customUnit5 ?: 0
            return m
        }
    }
}
