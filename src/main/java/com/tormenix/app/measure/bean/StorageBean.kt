/*
 * Holds one scale reading in the shape the cache upload expects. Gson writes each property under
 * the key in its @SerializedName, so the JSON keys stay fixed even if a Kotlin property is
 * renamed. Every property starts at zero or an empty string, so a reading filled in code sends
 * zeros for anything it leaves unset.
 */
package com.tormenix.app.measure.bean

import com.google.gson.annotations.SerializedName

/**
 * One kept scale reading as it is sent to the server (measurements/cache_measurements.json):
 * weight (kg), time (seconds), the impedances (two-frequency and eight-electrode) and heart rate.
 */
class StorageBean {
    @SerializedName("mac") var mac: String = ""
    @SerializedName("weight") var weight: Float = 0f
    @SerializedName("timestamp") var timestamp: Long = 0
    /**
     * The two whole-body impedances are whole numbers, while the ten segment values below are
     * floats.
     */
    @SerializedName("resistance") var resistance: Int = 0
    @SerializedName("sec_resistance") var secResistance: Int = 0
    @SerializedName("heart_rate") var heartRate: Int = 0
    /**
     * Segment impedances at two frequencies for each arm, leg and the trunk; they stay 0 for a
     * reading without segments.
     */
    @SerializedName("resistance20_left_arm") var resistance20LeftArm: Float = 0f
    @SerializedName("resistance20_right_arm") var resistance20RightArm: Float = 0f
    @SerializedName("resistance20_trunk") var resistance20Trunk: Float = 0f
    @SerializedName("resistance20_left_leg") var resistance20LeftLeg: Float = 0f
    @SerializedName("resistance20_right_leg") var resistance20RightLeg: Float = 0f
    @SerializedName("resistance100_left_arm") var resistance100LeftArm: Float = 0f
    @SerializedName("resistance100_right_arm") var resistance100RightArm: Float = 0f
    @SerializedName("resistance100_trunk") var resistance100Trunk: Float = 0f
    @SerializedName("resistance100_left_leg") var resistance100LeftLeg: Float = 0f
    @SerializedName("resistance100_right_leg") var resistance100RightLeg: Float = 0f
}
