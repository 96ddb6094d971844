/*
 * Holds one tape-measure record of a user as a plain mutable bean that is filled only through its
 * setters, since its one constructor takes no arguments. Each body part is a pair: a primitive
 * float value, which starts at 0 and can never be null, and a boxed Integer unit code, which stays
 * null until it is set. The record ends in six custom slots, each made of a label, a value and a
 * unit. No method computes, converts or checks anything; every getter returns its field as stored.
 */
package entity;

/**
 * One row of table GIRTH_MEASURED_DATA: a tape-measure (girth) record of a user, in greenDAO's form
 * (DAO: com.tormenix.app.domain.measure.dao.GirthMeasuredDataDao). Units: each part has its own unit
 * code. timeStamp is in seconds. statusType -1 marks a record deleted by the user (kept until the
 * server is told), 0 one not yet uploaded; onlineType 0 = not on the server yet. The arm, thigh and
 * calf columns without "right" hold the left side.
 */
public class GirthMeasuredData {
    /**
     * Boxed, so it stays null until it is set.
     */
    private Long id;
    /**
     * A separate Long from id; the class never copies one into the other.
     */
    private Long girthId;
    private Long userId;
    /**
     * Boxed Long; turning it into milliseconds for java.util.Date means multiplying by 1000 (90 s
     * becomes 90000 ms), and a null value has to be handled first.
     */
    private Long timeStamp;
    private String timeZone;
    private String mac;
    private String scaleName;
    private String internalModel;
    /**
     * A primitive float, so a part that was never measured reads as 0.0f rather than null and
     * cannot be told apart from a true 0; the unit that goes with it is in neckUnit, which is null
     * until set.
     */
    private float neckValue;
    private Integer neckUnit;
    private float shoulderValue;
    private Integer shoulderUnit;
    /**
     * armValue holds the left arm; the right arm is rightArmValue, further down.
     */
    private float armValue;
    private Integer armUnit;
    private float chestValue;
    private Integer chestUnit;
    private float waistValue;
    private Integer waistUnit;
    private float hipValue;
    private Integer hipUnit;
    private float thighValue;
    private Integer thighUnit;
    private float calfValue;
    private Integer calfUnit;
    /**
     * Boxed; a test such as statusType == -1 unboxes it and throws a NullPointerException when the
     * field was never set.
     */
    private Integer statusType;
    /**
     * Same nullable Integer as statusType, so unboxing it has the same risk.
     */
    private Integer onlineType;
    /**
     * The right-side values come in value and unit pairs like the other parts and are independent
     * of the left-side fields.
     */
    private float rightArmValue;
    private Integer rightArmUnit;
    private float rightThighValue;
    private Integer rightThighUnit;
    private float rightCalfValue;
    private Integer rightCalfUnit;
    /**
     * No meaning is given to dataFlag here; it is stored and returned unchanged.
     */
    private Integer dataFlag;
    /**
     * Has no unit field, unlike the girths, and nothing in this class derives it from waistValue
     * and hipValue; it holds only what was set.
     */
    private float whrValue;
    /**
     * Declared after the original parts, but it pairs with abdomenUnit in the same way.
     */
    private float abdomenValue;
    private Integer abdomenUnit;
    /**
     * First of six custom slots: the first has no suffix, and slot n (1 to 5) uses customN,
     * customValueN and customUnitN; setting only a value leaves that slot's label null.
     */
    private String custom;
    private float customValue;
    private Integer customUnit;
    /**
     * Slot 1; it works the same way as the unsuffixed slot.
     */
    private String custom1;
    private float customValue1;
    private Integer customUnit1;
    private String custom2;
    private float customValue2;
    private Integer customUnit2;
    private String custom3;
    private float customValue3;
    private Integer customUnit3;
    /**
     * Slot 4; its value defaults to 0.0f and its unit to null.
     */
    private String custom4;
    private float customValue4;
    private Integer customUnit4;
    /**
     * Slot 5, the last slot; there is no sixth set of fields.
     */
    private String custom5;
    private float customValue5;
    private Integer customUnit5;

    /**
     * The only constructor: every float starts at 0.0f and every other field at null, including
     * statusType and onlineType.
     */
    public GirthMeasuredData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGirthId() {
        return girthId;
    }

    public void setGirthId(Long girthId) {
        this.girthId = girthId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Returns null when no time was set.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    /**
     * Never null; a result of 0.0f can mean either unmeasured or measured as zero.
     */
    public float getNeckValue() {
        return neckValue;
    }

    public void setNeckValue(float neckValue) {
        this.neckValue = neckValue;
    }

    /**
     * Null until set; reading it as an int without a check throws.
     */
    public Integer getNeckUnit() {
        return neckUnit;
    }

    public void setNeckUnit(Integer neckUnit) {
        this.neckUnit = neckUnit;
    }

    public float getShoulderValue() {
        return shoulderValue;
    }

    public void setShoulderValue(float shoulderValue) {
        this.shoulderValue = shoulderValue;
    }

    public Integer getShoulderUnit() {
        return shoulderUnit;
    }

    public void setShoulderUnit(Integer shoulderUnit) {
        this.shoulderUnit = shoulderUnit;
    }

    public float getArmValue() {
        return armValue;
    }

    public void setArmValue(float armValue) {
        this.armValue = armValue;
    }

    public Integer getArmUnit() {
        return armUnit;
    }

    public void setArmUnit(Integer armUnit) {
        this.armUnit = armUnit;
    }

    public float getChestValue() {
        return chestValue;
    }

    public void setChestValue(float chestValue) {
        this.chestValue = chestValue;
    }

    public Integer getChestUnit() {
        return chestUnit;
    }

    public void setChestUnit(Integer chestUnit) {
        this.chestUnit = chestUnit;
    }

    public float getWaistValue() {
        return waistValue;
    }

    public void setWaistValue(float waistValue) {
        this.waistValue = waistValue;
    }

    public Integer getWaistUnit() {
        return waistUnit;
    }

    public void setWaistUnit(Integer waistUnit) {
        this.waistUnit = waistUnit;
    }

    public float getHipValue() {
        return hipValue;
    }

    public void setHipValue(float hipValue) {
        this.hipValue = hipValue;
    }

    public Integer getHipUnit() {
        return hipUnit;
    }

    public void setHipUnit(Integer hipUnit) {
        this.hipUnit = hipUnit;
    }

    public float getThighValue() {
        return thighValue;
    }

    public void setThighValue(float thighValue) {
        this.thighValue = thighValue;
    }

    public Integer getThighUnit() {
        return thighUnit;
    }

    public void setThighUnit(Integer thighUnit) {
        this.thighUnit = thighUnit;
    }

    public float getCalfValue() {
        return calfValue;
    }

    public void setCalfValue(float calfValue) {
        this.calfValue = calfValue;
    }

    public Integer getCalfUnit() {
        return calfUnit;
    }

    public void setCalfUnit(Integer calfUnit) {
        this.calfUnit = calfUnit;
    }

    /**
     * Returns the boxed status; callers compare it only after checking for null.
     */
    public Integer getStatusType() {
        return statusType;
    }

    public void setStatusType(Integer statusType) {
        this.statusType = statusType;
    }

    /**
     * Null until set, like statusType.
     */
    public Integer getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(Integer onlineType) {
        this.onlineType = onlineType;
    }

    public float getRightArmValue() {
        return rightArmValue;
    }

    public void setRightArmValue(float rightArmValue) {
        this.rightArmValue = rightArmValue;
    }

    public Integer getRightArmUnit() {
        return rightArmUnit;
    }

    public void setRightArmUnit(Integer rightArmUnit) {
        this.rightArmUnit = rightArmUnit;
    }

    public float getRightThighValue() {
        return rightThighValue;
    }

    public void setRightThighValue(float rightThighValue) {
        this.rightThighValue = rightThighValue;
    }

    public Integer getRightThighUnit() {
        return rightThighUnit;
    }

    public void setRightThighUnit(Integer rightThighUnit) {
        this.rightThighUnit = rightThighUnit;
    }

    public float getRightCalfValue() {
        return rightCalfValue;
    }

    public void setRightCalfValue(float rightCalfValue) {
        this.rightCalfValue = rightCalfValue;
    }

    public Integer getRightCalfUnit() {
        return rightCalfUnit;
    }

    public void setRightCalfUnit(Integer rightCalfUnit) {
        this.rightCalfUnit = rightCalfUnit;
    }

    /**
     * Returned unchanged.
     */
    public Integer getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(Integer dataFlag) {
        this.dataFlag = dataFlag;
    }

    /**
     * Returns only the stored value; nothing here computes it on read.
     */
    public float getWhrValue() {
        return whrValue;
    }

    public void setWhrValue(float whrValue) {
        this.whrValue = whrValue;
    }

    public float getAbdomenValue() {
        return abdomenValue;
    }

    public void setAbdomenValue(float abdomenValue) {
        this.abdomenValue = abdomenValue;
    }

    public Integer getAbdomenUnit() {
        return abdomenUnit;
    }

    public void setAbdomenUnit(Integer abdomenUnit) {
        this.abdomenUnit = abdomenUnit;
    }

    /**
     * Label of the first custom slot; null when that slot was never named.
     */
    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public float getCustomValue() {
        return customValue;
    }

    public void setCustomValue(float customValue) {
        this.customValue = customValue;
    }

    public Integer getCustomUnit() {
        return customUnit;
    }

    public void setCustomUnit(Integer customUnit) {
        this.customUnit = customUnit;
    }

    /**
     * Label of slot 1.
     */
    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public float getCustomValue1() {
        return customValue1;
    }

    public void setCustomValue1(float customValue1) {
        this.customValue1 = customValue1;
    }

    public Integer getCustomUnit1() {
        return customUnit1;
    }

    public void setCustomUnit1(Integer customUnit1) {
        this.customUnit1 = customUnit1;
    }

    public String getCustom2() {
        return custom2;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public float getCustomValue2() {
        return customValue2;
    }

    public void setCustomValue2(float customValue2) {
        this.customValue2 = customValue2;
    }

    public Integer getCustomUnit2() {
        return customUnit2;
    }

    public void setCustomUnit2(Integer customUnit2) {
        this.customUnit2 = customUnit2;
    }

    public String getCustom3() {
        return custom3;
    }

    public void setCustom3(String custom3) {
        this.custom3 = custom3;
    }

    public float getCustomValue3() {
        return customValue3;
    }

    public void setCustomValue3(float customValue3) {
        this.customValue3 = customValue3;
    }

    public Integer getCustomUnit3() {
        return customUnit3;
    }

    public void setCustomUnit3(Integer customUnit3) {
        this.customUnit3 = customUnit3;
    }

    public String getCustom4() {
        return custom4;
    }

    public void setCustom4(String custom4) {
        this.custom4 = custom4;
    }

    public float getCustomValue4() {
        return customValue4;
    }

    public void setCustomValue4(float customValue4) {
        this.customValue4 = customValue4;
    }

    public Integer getCustomUnit4() {
        return customUnit4;
    }

    public void setCustomUnit4(Integer customUnit4) {
        this.customUnit4 = customUnit4;
    }

    public String getCustom5() {
        return custom5;
    }

    public void setCustom5(String custom5) {
        this.custom5 = custom5;
    }

    public float getCustomValue5() {
        return customValue5;
    }

    public void setCustomValue5(float customValue5) {
        this.customValue5 = customValue5;
    }

    /**
     * Unit of the last custom slot; null until set.
     */
    public Integer getCustomUnit5() {
        return customUnit5;
    }

    public void setCustomUnit5(Integer customUnit5) {
        this.customUnit5 = customUnit5;
    }
}
