/*
 * Holds one body-composition measurement as a mutable record: scalar results such as weight, fat
 * and water rates, BMI, heart rate and scores, a grid of per-segment values for both hands, both
 * feet and the trunk, and the user slot, user info and time the reading belongs to. Callers fill
 * it one field at a time through the setters, and nothing is derived or cross-checked here, so
 * each value stays exactly as last set. isStorageRecord classifies a reading from dataType and
 * userIndex together, and toString renders every field as a JSON-shaped string.
 */
package sellelor;

import com.dravanex.struct.sellelor.model.SelleLorSimpleUserInfo;

import common.DataType;

/**
 * All fields are public, so code can read or write them directly as well as through the accessors;
 * both routes touch the same storage and nothing keeps them in sync beyond that.
 */
public class SelleLorData {

    /**
     * Fields never set keep the Java defaults (0 for int, 0.0 for double), so a zero here cannot
     * be told apart from a value that was never written.
     */
    public int bmr;
    public int bodyAge;
    public int bodyType;
    public int heartRate;
    public int resistance50;
    public int resistance500;
    public int visceralFatLevel;
    /**
     * Stays null until setDataType is called; isStorageRecord and toString both tolerate null.
     */
    public DataType dataType;
    public double bmi;
    public double bodyFatRate;
    public double bodyWaterRate;
    public double boneMass;
    public double healthScore;
    public double heartIndex;
    public double leanBodyMass;
    public double muscleMass;
    public double muscleRate;
    public double proteinRate;
    public double skeletalMuscleRate;
    public double subcutaneousFatRate;
    public double weight;
    /**
     * Each segment (trunk, right hand, right foot, left hand, left foot) carries a pair of values
     * suffixed 20 and 100; the setters treat all ten independently, so a caller must set both
     * members of a pair to keep them consistent.
     */
    public double trunk100;
    public double trunk20;
    public double rightHand100;
    public double rightHand20;
    public double rightFoot100;
    public double rightFoot20;
    public double leftHand100;
    public double leftHand20;
    public double leftFoot100;
    public double leftFoot20;
    /**
     * A second, separate set of the same ten segment values under an origin prefix; nothing in
     * this class copies or compares them against the unprefixed set, so the two sets can hold
     * different numbers.
     */
    public double originRightHand100;
    public double originRightHand20;
    public double originTrunk100;
    public double originTrunk20;
    public double originRightFoot100;
    public double originRightFoot20;
    public double originLeftHand100;
    public double originLeftHand20;
    public double originLeftFoot100;
    public double originLeftFoot20;
    /**
     * The user slot of this reading, separate from any user object's own index; isStorageRecord
     * reads it.
     */
    public int userIndex;
    /**
     * Held by reference; toString embeds its own toString output unquoted.
     */
    public SelleLorSimpleUserInfo scaleSimpleUserInfo;
    /**
     * Stored as given, with no unit conversion or range check.
     */
    public long measureTime;

    /**
     * Like every setter in this class, a plain assignment with no validation, so negative or
     * out-of-range values are kept as is.
     */
    public void setBmr(int i) {
        bmr = i;
    }

    public void setBmi(double d) {
        bmi = d;
    }

    public void setBodyAge(int i) {
        bodyAge = i;
    }

    public void setBodyFatRate(double d) {
        bodyFatRate = d;
    }

    public void setBodyWaterRate(double d) {
        bodyWaterRate = d;
    }

    public void setBodyType(int i) {
        bodyType = i;
    }

    public void setBoneMass(double d) {
        boneMass = d;
    }

    public void setLeanBodyMass(double d) {
        leanBodyMass = d;
    }

    public void setHealthScore(double d) {
        healthScore = d;
    }

    /**
     * Along with userIndex, this decides isStorageRecord, so both must be set before that check
     * gives a meaningful answer.
     */
    public void setDataType(DataType type) {
        dataType = type;
    }

    public void setHeartIndex(double d) {
        heartIndex = d;
    }

    public void setHeartRate(int i) {
        heartRate = i;
    }

    public void setLeftFoot20(double d) {
        leftFoot20 = d;
    }

    public void setLeftFoot100(double d) {
        leftFoot100 = d;
    }

    public void setLeftHand100(double d) {
        leftHand100 = d;
    }

    public void setMeasureTime(long j) {
        measureTime = j;
    }

    public void setLeftHand20(double d) {
        leftHand20 = d;
    }

    public void setMuscleRate(double d) {
        muscleRate = d;
    }

    public void setMuscleMass(double d) {
        muscleMass = d;
    }

    public void setOriginLeftFoot100(double d) {
        originLeftFoot100 = d;
    }

    public void setResistance50(int i) {
        resistance50 = i;
    }

    public void setOriginRightFoot100(double d) {
        originRightFoot100 = d;
    }

    public void setOriginLeftHand100(double d) {
        originLeftHand100 = d;
    }

    public void setOriginLeftHand20(double d) {
        originLeftHand20 = d;
    }

    public void setOriginRightFoot20(double d) {
        originRightFoot20 = d;
    }

    public void setOriginRightHand100(double d) {
        originRightHand100 = d;
    }

    public void setOriginTrunk100(double d) {
        originTrunk100 = d;
    }

    public void setOriginRightHand20(double d) {
        originRightHand20 = d;
    }

    public void setOriginTrunk20(double d) {
        originTrunk20 = d;
    }

    public void setProteinRate(double d) {
        proteinRate = d;
    }

    public void setRightHand100(double d) {
        rightHand100 = d;
    }

    public void setRightFoot100(double d) {
        rightFoot100 = d;
    }

    public void setResistance500(int i) {
        resistance500 = i;
    }

    public void setRightFoot20(double d) {
        rightFoot20 = d;
    }

    public void setRightHand20(double d) {
        rightHand20 = d;
    }

    public void setSkeletalMuscleRate(double d) {
        skeletalMuscleRate = d;
    }

    public void setSubcutaneousFatRate(double d) {
        subcutaneousFatRate = d;
    }

    public void setTrunk100(double d) {
        trunk100 = d;
    }

    public void setTrunk20(double d) {
        trunk20 = d;
    }

    /**
     * Any int is accepted; for example 240 combined with a STORAGE data type makes isStorageRecord
     * return true, while 240 with any other type does not.
     */
    public void setUserIndex(int i) {
        userIndex = i;
    }

    public void setOriginLeftFoot20(double d) {
        originLeftFoot20 = d;
    }

    public void setVisceralFatLevel(int i) {
        visceralFatLevel = i;
    }

    public void setWeight(double d) {
        weight = d;
    }

    /**
     * Getters return the field unchanged; none of them applies defaults or rounding.
     */
    public double getBmi() {
        return bmi;
    }

    public double getOriginRightFoot100() {
        return originRightFoot100;
    }

    public double getOriginRightFoot20() {
        return originRightFoot20;
    }

    public double getLeftHand20() {
        return leftHand20;
    }

    public double getOriginRightHand100() {
        return originRightHand100;
    }

    public double getOriginRightHand20() {
        return originRightHand20;
    }

    public double getOriginTrunk20() {
        return originTrunk20;
    }

    public double getOriginTrunk100() {
        return originTrunk100;
    }

    public int getResistance50() {
        return resistance50;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public int getBodyType() {
        return bodyType;
    }

    public double getBodyFatRate() {
        return bodyFatRate;
    }

    public double getBodyWaterRate() {
        return bodyWaterRate;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public DataType getDataType() {
        return dataType;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public double getLeftFoot100() {
        return leftFoot100;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public double getLeftFoot20() {
        return leftFoot20;
    }

    public double getLeftHand100() {
        return leftHand100;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public double getOriginLeftFoot100() {
        return originLeftFoot100;
    }

    public double getOriginLeftFoot20() {
        return originLeftFoot20;
    }

    public double getOriginLeftHand100() {
        return originLeftHand100;
    }

    public double getOriginLeftHand20() {
        return originLeftHand20;
    }

    public int getResistance500() {
        return resistance500;
    }

    public double getRightFoot100() {
        return rightFoot100;
    }

    public double getProteinRate() {
        return proteinRate;
    }

    /**
     * Stores the reference without copying, so later changes to the passed object show through
     * getScaleSimpleUserInfo and toString.
     */
    public void setScaleSimpleUserInfo(SelleLorSimpleUserInfo selleLorSimpleUserInfo) {
        scaleSimpleUserInfo = selleLorSimpleUserInfo;
    }

    public SelleLorSimpleUserInfo getScaleSimpleUserInfo() {
        return scaleSimpleUserInfo;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public double getRightFoot20() {
        return rightFoot20;
    }

    public double getRightHand100() {
        return rightHand100;
    }

    public double getRightHand20() {
        return rightHand20;
    }

    public double getSubcutaneousFatRate() {
        return subcutaneousFatRate;
    }

    public double getSkeletalMuscleRate() {
        return skeletalMuscleRate;
    }

    public double getTrunk100() {
        return trunk100;
    }

    public double getTrunk20() {
        return trunk20;
    }

    public int getVisceralFatLevel() {
        return visceralFatLevel;
    }

    public double getWeight() {
        return weight;
    }

    // A storage record is stored data carrying the user index 240
    public boolean isStorageRecord() {
        // Both conditions must hold: STORAGE data with index 3 gives false, and index 240 with
        // another type gives false. Comparing with == means a null dataType simply yields false
        // rather than throwing.
        return dataType == DataType.STORAGE && userIndex == 240;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so the result parses as JSON only if scaleSimpleUserInfo
        // prints valid JSON or is null (which prints as null). dataType is wrapped in quotes, so a
        // null type prints as the string "null". A double holding NaN or infinity prints as NaN or
        // Infinity, which JSON parsers do not accept as numbers.
        return "{\"SelleLorData\": {" +
                "\"scaleSimpleUserInfo\":" + scaleSimpleUserInfo +
                ", \"dataType\": \"" + dataType + '\"' +
                ", \"userIndex\":" + userIndex +
                ", \"measureTime\":" + measureTime +
                ", \"weight\":" + weight +
                ", \"heartRate\":" + heartRate +
                ", \"bodyFatRate\":" + bodyFatRate +
                ", \"bmi\":" + bmi +
                ", \"bodyWaterRate\":" + bodyWaterRate +
                ", \"muscleMass\":" + muscleMass +
                ", \"visceralFatLevel\":" + visceralFatLevel +
                ", \"bodyAge\":" + bodyAge +
                ", \"bmr\":" + bmr +
                ", \"proteinRate\":" + proteinRate +
                ", \"heartIndex\":" + heartIndex +
                ", \"boneMass\":" + boneMass +
                ", \"leanBodyMass\":" + leanBodyMass +
                ", \"subcutaneousFatRate\":" + subcutaneousFatRate +
                ", \"skeletalMuscleRate\":" + skeletalMuscleRate +
                ", \"healthScore\":" + healthScore +
                ", \"bodyType\":" + bodyType +
                ", \"resistance50\":" + resistance50 +
                ", \"resistance500\":" + resistance500 +
                ", \"leftHand20\":" + leftHand20 +
                ", \"rightHand20\":" + rightHand20 +
                ", \"trunk20\":" + trunk20 +
                ", \"leftFoot20\":" + leftFoot20 +
                ", \"rightFoot20\":" + rightFoot20 +
                ", \"leftHand100\":" + leftHand100 +
                ", \"rightHand100\":" + rightHand100 +
                ", \"trunk100\":" + trunk100 +
                ", \"leftFoot100\":" + leftFoot100 +
                ", \"rightFoot100\":" + rightFoot100 +
                ", \"originLeftHand20\":" + originLeftHand20 +
                ", \"originRightHand20\":" + originRightHand20 +
                ", \"originTrunk20\":" + originTrunk20 +
                ", \"originLeftFoot20\":" + originLeftFoot20 +
                ", \"originRightFoot20\":" + originRightFoot20 +
                ", \"originLeftHand100\":" + originLeftHand100 +
                ", \"originRightHand100\":" + originRightHand100 +
                ", \"originTrunk100\":" + originTrunk100 +
                ", \"originLeftFoot100\":" + originLeftFoot100 +
                ", \"originRightFoot100\":" + originRightFoot100 + "}}";
    }
}
