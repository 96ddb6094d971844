/*
 * Carries one girth record in flat fields, with each body part's value paired with its own unit
 * code so that parts in different units can share one record. Time is kept as whole seconds in
 * timeStamp. getDate, setDate and getMeasureTimeStamp convert between those seconds and
 * milliseconds, and compareTo sorts on the millisecond value. The MeasureRecord server-id
 * accessors read and write the same girthId field as getGirthId and setGirthId. getCustomGirthList
 * scans the six custom name fields and reports only the named slots, each with its slot index.
 */
package com.tormenix.app.girth.model;

import com.tormenix.app.measure.model.DataModel;

import java.util.Date;

import record.MeasureRecord;

/**
 * One tape-measure (girth) record as the screens, charts and reports use it: the twelve body parts
 * (value + unit each; index order 0 neck, 1 shoulder, 2 chest, 3 waist, 4 abdomen, 5 hip, 6/7 left and
 * right arm, 8/9 thigh, 10/11 calf), the waist-to-hip ratio (12) and six user-named parts
 * (custom..custom5, 13..18). Values of 0 mean "not measured". Rows of table GIRTH_MEASURED_DATA are
 * turned into this by converter.GirthModelConverter. The girth history lists it as a MeasureRecord (its server id is
 * girthId).
 */
public class OnGirthModel extends DataModel implements MeasureRecord {
    /** The local row id (null until saved). */
    private Long id;
    /** The server's id of the record (0 until uploaded). */
    private long girthId;
    private long userId;
    /** Seconds since 1970. */
    private long timeStamp;
    private String timeZone;
    /** The tape's Bluetooth address. */
    private String mac;
    private String scaleName;
    private String internalModel;
    /**
     * Each Value field below is read together with the Unit field after it. No setter converts a
     * value when its unit changes, so setting a unit alone changes the meaning of the stored
     * number.
     */
    private float neckValue;
    private int neckUnit;
    private float shoulderValue;
    private int shoulderUnit;
    private float chestValue;
    private int chestUnit;
    private float waistValue;
    private int waistUnit;
    private float abdomenValue;
    private int abdomenUnit;
    private float hipValue;
    private int hipUnit;
    private float leftArmValue;
    private int leftArmUnit;
    private float rightArmValue;
    private int rightArmUnit;
    private float leftThighValue;
    private int leftThighUnit;
    private float rightThighValue;
    private int rightThighUnit;
    private float leftCalfValue;
    private int leftCalfUnit;
    private float rightCalfValue;
    private int rightCalfUnit;
    /** Waist-to-hip ratio, no unit. */
    private float whrValue;
    /**
     * This is the name of custom slot 0. A null or empty name leaves the slot out of
     * getCustomGirthList, whatever customValue holds.
     */
    private String custom;
    private float customValue;
    private int customUnit;
    private String custom1;
    private float customValue1;
    private int customUnit1;
    private String custom2;
    private float customValue2;
    private int customUnit2;
    private String custom3;
    private float customValue3;
    private int customUnit3;
    private String custom4;
    private float customValue4;
    private int customUnit4;
    private String custom5;
    private float customValue5;
    private int customUnit5;
    /** -1 deleted, 0 not uploaded. */
    private int statusType;
    private int onlineType;
    private int dataFlag;
    /**
     * This is only reached through isHistorySelected and setHistorySelected. It is separate from
     * the measured fields and from the status fields.
     */
    private boolean isHistorySelected;

    /** The time of the record (from timeStamp, seconds). */
    public Date getDate() {
        // A new Date is built on each call, so changing the returned object does not change
        // timeStamp. For example, a timeStamp of 1700000000 gives a Date at 1700000000000 ms.
        return new Date(timeStamp * 1000L);
    }

    public void setDate(Date date) {
        // Integer division drops the milliseconds. Setting 1700000000999 ms stores 1700000000, so
        // getDate then returns 1700000000000 rather than the value passed in. A null date stores
        // 0, which getDate turns into the epoch start, not null.
        this.timeStamp = date == null ? 0L : date.getTime() / 1000L;
    }

    /** Milliseconds, as MeasureRecord's other records. */
    @Override
    public long getMeasureTimeStamp() {
        // This uses the same seconds-to-milliseconds step as getDate, so compareTo and getDate
        // agree on the record's time.
        return timeStamp * 1000L;
    }

    @Override
    public long getServerId() {
        // This is the same field as getGirthId. A value set through setGirthId is what
        // MeasureRecord callers see here.
        return girthId;
    }

    @Override
    public void setServerId(long serverId) {
        this.girthId = serverId;
    }

    @Override
    public boolean isHistorySelected() {
        return isHistorySelected;
    }

    @Override
    public void setHistorySelected(boolean historySelected) {
        isHistorySelected = historySelected;
    }

    /** Newest first, as MeasureRecord orders records. */
    @Override
    public int compareTo(MeasureRecord other) {
        // The arguments are swapped, other before this, so later times sort first. Long.compare
        // avoids the overflow a subtraction could give. For example, with this at 2000 s and other
        // at 1000 s, compare(1000000, 2000000) is negative, so this record comes first. Equal
        // times return 0. Any MeasureRecord can be compared through its getMeasureTimeStamp.
        return Long.compare(other.getMeasureTimeStamp(), this.getMeasureTimeStamp());
    }

    public Long getId() {
        // The id is boxed so that an unsaved record can return null. Unboxing that null into a
        // primitive long throws NullPointerException.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGirthId() {
        return girthId;
    }

    public void setGirthId(long girthId) {
        this.girthId = girthId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTimeStamp() {
        // This returns seconds, unlike getMeasureTimeStamp, which returns milliseconds. Mixing the
        // two is off by a factor of 1000.
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        // This expects seconds. Passing milliseconds would push getDate and the sort order about a
        // thousand times further from 1970.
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

    public float getNeckValue() {
        return neckValue;
    }

    public void setNeckValue(float neckValue) {
        this.neckValue = neckValue;
    }

    public int getNeckUnit() {
        return neckUnit;
    }

    public void setNeckUnit(int neckUnit) {
        this.neckUnit = neckUnit;
    }

    public float getShoulderValue() {
        return shoulderValue;
    }

    public void setShoulderValue(float shoulderValue) {
        this.shoulderValue = shoulderValue;
    }

    public int getShoulderUnit() {
        return shoulderUnit;
    }

    public void setShoulderUnit(int shoulderUnit) {
        this.shoulderUnit = shoulderUnit;
    }

    public float getChestValue() {
        return chestValue;
    }

    public void setChestValue(float chestValue) {
        this.chestValue = chestValue;
    }

    public int getChestUnit() {
        return chestUnit;
    }

    public void setChestUnit(int chestUnit) {
        this.chestUnit = chestUnit;
    }

    public float getWaistValue() {
        return waistValue;
    }

    public void setWaistValue(float waistValue) {
        this.waistValue = waistValue;
    }

    public int getWaistUnit() {
        return waistUnit;
    }

    public void setWaistUnit(int waistUnit) {
        this.waistUnit = waistUnit;
    }

    public float getAbdomenValue() {
        return abdomenValue;
    }

    public void setAbdomenValue(float abdomenValue) {
        this.abdomenValue = abdomenValue;
    }

    public int getAbdomenUnit() {
        return abdomenUnit;
    }

    public void setAbdomenUnit(int abdomenUnit) {
        this.abdomenUnit = abdomenUnit;
    }

    public float getHipValue() {
        return hipValue;
    }

    public void setHipValue(float hipValue) {
        this.hipValue = hipValue;
    }

    public int getHipUnit() {
        return hipUnit;
    }

    public void setHipUnit(int hipUnit) {
        this.hipUnit = hipUnit;
    }

    public float getLeftArmValue() {
        return leftArmValue;
    }

    public void setLeftArmValue(float leftArmValue) {
        this.leftArmValue = leftArmValue;
    }

    public int getLeftArmUnit() {
        return leftArmUnit;
    }

    public void setLeftArmUnit(int leftArmUnit) {
        this.leftArmUnit = leftArmUnit;
    }

    public float getRightArmValue() {
        return rightArmValue;
    }

    public void setRightArmValue(float rightArmValue) {
        this.rightArmValue = rightArmValue;
    }

    public int getRightArmUnit() {
        return rightArmUnit;
    }

    public void setRightArmUnit(int rightArmUnit) {
        this.rightArmUnit = rightArmUnit;
    }

    public float getLeftThighValue() {
        return leftThighValue;
    }

    public void setLeftThighValue(float leftThighValue) {
        this.leftThighValue = leftThighValue;
    }

    public int getLeftThighUnit() {
        return leftThighUnit;
    }

    public void setLeftThighUnit(int leftThighUnit) {
        this.leftThighUnit = leftThighUnit;
    }

    public float getRightThighValue() {
        return rightThighValue;
    }

    public void setRightThighValue(float rightThighValue) {
        this.rightThighValue = rightThighValue;
    }

    public int getRightThighUnit() {
        return rightThighUnit;
    }

    public void setRightThighUnit(int rightThighUnit) {
        this.rightThighUnit = rightThighUnit;
    }

    public float getLeftCalfValue() {
        return leftCalfValue;
    }

    public void setLeftCalfValue(float leftCalfValue) {
        this.leftCalfValue = leftCalfValue;
    }

    public int getLeftCalfUnit() {
        return leftCalfUnit;
    }

    public void setLeftCalfUnit(int leftCalfUnit) {
        this.leftCalfUnit = leftCalfUnit;
    }

    public float getRightCalfValue() {
        return rightCalfValue;
    }

    public void setRightCalfValue(float rightCalfValue) {
        this.rightCalfValue = rightCalfValue;
    }

    public int getRightCalfUnit() {
        return rightCalfUnit;
    }

    public void setRightCalfUnit(int rightCalfUnit) {
        this.rightCalfUnit = rightCalfUnit;
    }

    public float getWhrValue() {
        return whrValue;
    }

    public void setWhrValue(float whrValue) {
        // The ratio is stored as given. Nothing in this class derives it from waistValue and
        // hipValue, so it changes only when set.
        this.whrValue = whrValue;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        // Setting null or an empty name takes slot 0 out of getCustomGirthList, even when
        // customValue is non-zero.
        this.custom = custom;
    }

    public float getCustomValue() {
        return customValue;
    }

    public void setCustomValue(float customValue) {
        this.customValue = customValue;
    }

    public int getCustomUnit() {
        return customUnit;
    }

    public void setCustomUnit(int customUnit) {
        this.customUnit = customUnit;
    }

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

    public int getCustomUnit1() {
        return customUnit1;
    }

    public void setCustomUnit1(int customUnit1) {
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

    public int getCustomUnit2() {
        return customUnit2;
    }

    public void setCustomUnit2(int customUnit2) {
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

    public int getCustomUnit3() {
        return customUnit3;
    }

    public void setCustomUnit3(int customUnit3) {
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

    public int getCustomUnit4() {
        return customUnit4;
    }

    public void setCustomUnit4(int customUnit4) {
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

    public int getCustomUnit5() {
        return customUnit5;
    }

    public void setCustomUnit5(int customUnit5) {
        this.customUnit5 = customUnit5;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        // Any int is stored without a check. Only -1 and 0 carry the meanings noted on the field.
        this.statusType = statusType;
    }

    public int getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    /**
     * The custom parts in use, in slot order: (name, slot 0..5) for each of custom..custom5 that
     * holds a name (the measuring list shows them as rows with keys 13 + slot).
     */
    public java.util.List<android.util.Pair<String, Integer>> getCustomGirthList() {
        // The names are read once into an array whose index is the slot number. Later setter calls
        // do not affect a list that has already been returned.
        String[] names = {custom, custom1, custom2, custom3, custom4, custom5};
        java.util.List<android.util.Pair<String, Integer>> list = new java.util.ArrayList<>();
        // Slots are walked in ascending order and keep their own numbers, with no renumbering. For
        // example, if custom and custom2 are named and custom1 is null, the result is (custom, 0),
        // (custom2, 2).
        for (int slot = 0; slot < names.length; slot++) {
            // Null and "" are both skipped. A name made only of spaces counts as named, because
            // isEmpty does not trim.
            if (names[slot] != null && !names[slot].isEmpty()) {
                list.add(new android.util.Pair<>(names[slot], slot));
            }
        }
        // When no slot is named, this returns an empty list, not null.
        return list;
    }
}
