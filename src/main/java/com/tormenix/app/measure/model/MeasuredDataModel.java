/*
 * Holds every value of one body-scale measurement as plain fields with getters and setters, and
 * adds a few checks derived from them. calcAge works from birthday and getDate, isValid from
 * bodyfat, and the eight-electrode checks from method and the segment fields. The @Override
 * accessors answer MeasureRecord, and compareTo orders records newest first by
 * getMeasureTimeStamp. To move between screens it is a Parcelable: writeToParcel and the Parcel
 * constructor list the same fields in the same sequence, and CREATOR rebuilds instances through
 * that constructor. isHistorySelected and deviceInfo are not in the parcel, so after a round trip
 * they come back false and null.
 */
package com.tormenix.app.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import record.MeasureRecord;

/**
 * One body-scale measurement as the screens, reports and charts use it. It is stored as a row of
 * MEASURED_DATA (entity.MeasuredRecord, converted by app.measure.mapping.MeasuredDataMapper) and
 * travels between screens as a Parcelable. Percentages are in %, masses in kg, timeStamp in
 * milliseconds.
 */
public class MeasuredDataModel extends DataModel implements Parcelable, MeasureRecord {
    private long localId; // local row id in MEASURED_DATA; 0 when not stored yet
    private long serverId; // id on the server; 0 when not uploaded
    private long userId; // owner of the measurement
    private String scaleName; // name of the scale that measured
    private String internalModel; // internal model code of that scale
    private String mac; // mac address of that scale
    private float weight; // kg
    /**
     * Taken as given by the setter; nothing in this class computes it from weight and height.
     */
    private float bmi;
    private float bodyfat; // body fat, %
    private float subfat; // subcutaneous fat, %
    private int visfat; // visceral fat grade
    private float water; // body water, %
    private float bmr; // basal metabolic rate, kcal
    private int bodyage; // body age, years
    private float muscle; // muscle rate, %
    private float bone; // bone mass, kg
    private float protein; // protein, %
    private float ffm; // fat-free mass, kg
    private float skeletalMuscle; // skeletal muscle, kg
    private float score; // health score
    /**
     * bodyShapeType, userType, dataType, scaleType, weightUnit, accuracyFlag and category are int
     * codes that this class only stores and parcels; no method here reads them.
     */
    private int bodyShapeType;
    private int gender; // 1 male, 0 female
    /**
     * Read by calcAge. It is parcelled as epoch milliseconds, with -1 standing for null.
     */
    private Date birthday;
    private int height; // cm
    private float stature; // standing height reported by the scale
    private int userType;
    private int personType; // 0 normal, 1 athlete
    /**
     * waistline and hip are whole numbers, while the sea* girths below are floats. Both sets are
     * stored side by side, and this class derives none of them from another.
     */
    private int waistline;
    private int hip;
    private int resistance; // 50 kHz impedance
    private int resistance500; // 500 kHz impedance
    /**
     * Kept apart from resistance and resistance500; this class only stores and parcels these four
     * impedance ints.
     */
    private int resistanceTrueValue;
    private int resistance500TrueValue;
    private int heartRate;
    private float heartIndex;
    private int dataType;
    private int scaleType;
    private int method; // measuring method; 1 is weight only (manual), 7 eight-electrode
    private int weightUnit;
    private int lbPrecision; // decimal places of lb display reported by the scale
    private long timeStamp; // measuring time, milliseconds
    private String timeZone = ""; // e.g. +08:00
    private String remark = "";
    /**
     * Stored and parcelled as an int; no method here reads it.
     */
    private int pregnant_flag;
    private float leftWeight;
    /**
     * If any of these ten segment fat or sinew values is above zero, isNewEightData is true.
     */
    private float bodyfat_left_arm;
    private float bodyfat_left_leg;
    private float bodyfat_right_arm;
    private float bodyfat_right_leg;
    private float bodyfat_trunk;
    private float sinew_left_arm;
    private float sinew_left_leg;
    private float sinew_right_arm;
    private float sinew_right_leg;
    private float sinew_trunk;
    /**
     * If any of these ten segment impedances is above zero, isEightScale is true, even when method
     * is not 7.
     */
    private float resistance20_left_arm;
    private float resistance20_left_leg;
    private float resistance20_right_arm;
    private float resistance20_right_leg;
    private float resistance20_trunk;
    private float resistance100_left_arm;
    private float resistance100_left_leg;
    private float resistance100_right_arm;
    private float resistance100_right_leg;
    private float resistance100_trunk;
    /**
     * Girth values that are only stored and parcelled. seaWhrValue is carried as given and is not
     * computed from seaWaist and seaHip here.
     */
    private float seaWaist;
    private float seaHip;
    private float seaNeck;
    private float seaRightArm;
    private float seaLeftArm;
    private float seaRightThigh;
    private float seaLeftThigh;
    private float seaAbdomen;
    private float seaChest;
    private float seaWhrValue;
    private String originResistances = ""; // the ten raw segment impedances, comma separated
    private int accuracyFlag;
    private int category;
    /** Measuring date when set apart from timeStamp; otherwise the date of timeStamp. */
    private Date date;
    /**
     * Parcelled as an int, 1 for true and 0 for false; its setter's comment gives its meaning.
     */
    private boolean checkWeight;
    /** Not written to the parcel. */
    private boolean isHistorySelected;
    /** Display settings of the measuring device, when a screen has looked them up. Not parcelled. */
    public DeviceInfoModel deviceInfo;

    /**
     * Numbers start at 0, and birthday, date, scaleName, internalModel and mac start as null;
     * timeZone, remark and originResistances start empty. Until timeStamp is set, getDate falls
     * back to timeStamp 0, the start of the epoch.
     */
    public MeasuredDataModel() {
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * The value is stored as given. weightUnit and lbPrecision do not change it anywhere in this
     * class.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public float getSubfat() {
        return subfat;
    }

    public void setSubfat(float subfat) {
        this.subfat = subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public void setVisfat(int visfat) {
        this.visfat = visfat;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public int getBodyage() {
        return bodyage;
    }

    public void setBodyage(int bodyage) {
        this.bodyage = bodyage;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getFfm() {
        return ffm;
    }

    public void setFfm(float ffm) {
        this.ffm = ffm;
    }

    public float getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public void setSkeletalMuscle(float skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getBodyShapeType() {
        return bodyShapeType;
    }

    public void setBodyShapeType(int bodyShapeType) {
        this.bodyShapeType = bodyShapeType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Whole centimetres as an int, kept apart from the float stature the scale reports. None of
     * the derived checks in this class uses either.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getStature() {
        return stature;
    }

    public void setStature(float stature) {
        this.stature = stature;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPersonType() {
        return personType;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getHip() {
        return hip;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getResistanceTrueValue() {
        return resistanceTrueValue;
    }

    public void setResistanceTrueValue(int resistanceTrueValue) {
        this.resistanceTrueValue = resistanceTrueValue;
    }

    public int getResistance500TrueValue() {
        return resistance500TrueValue;
    }

    public void setResistance500TrueValue(int resistance500TrueValue) {
        this.resistance500TrueValue = resistance500TrueValue;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public float getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(float heartIndex) {
        this.heartIndex = heartIndex;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getLbPrecision() {
        return lbPrecision;
    }

    public void setLbPrecision(int lbPrecision) {
        this.lbPrecision = lbPrecision;
    }

    /**
     * In milliseconds. getMeasureTimeStamp returns this same field to MeasureRecord callers.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPregnant_flag() {
        return pregnant_flag;
    }

    public void setPregnant_flag(int pregnant_flag) {
        this.pregnant_flag = pregnant_flag;
    }

    public float getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(float leftWeight) {
        this.leftWeight = leftWeight;
    }

    public float getBodyfat_left_arm() {
        return bodyfat_left_arm;
    }

    public void setBodyfat_left_arm(float bodyfat_left_arm) {
        this.bodyfat_left_arm = bodyfat_left_arm;
    }

    public float getBodyfat_left_leg() {
        return bodyfat_left_leg;
    }

    public void setBodyfat_left_leg(float bodyfat_left_leg) {
        this.bodyfat_left_leg = bodyfat_left_leg;
    }

    public float getBodyfat_right_arm() {
        return bodyfat_right_arm;
    }

    public void setBodyfat_right_arm(float bodyfat_right_arm) {
        this.bodyfat_right_arm = bodyfat_right_arm;
    }

    public float getBodyfat_right_leg() {
        return bodyfat_right_leg;
    }

    public void setBodyfat_right_leg(float bodyfat_right_leg) {
        this.bodyfat_right_leg = bodyfat_right_leg;
    }

    public float getBodyfat_trunk() {
        return bodyfat_trunk;
    }

    public void setBodyfat_trunk(float bodyfat_trunk) {
        this.bodyfat_trunk = bodyfat_trunk;
    }

    public float getSinew_left_arm() {
        return sinew_left_arm;
    }

    public void setSinew_left_arm(float sinew_left_arm) {
        this.sinew_left_arm = sinew_left_arm;
    }

    public float getSinew_left_leg() {
        return sinew_left_leg;
    }

    public void setSinew_left_leg(float sinew_left_leg) {
        this.sinew_left_leg = sinew_left_leg;
    }

    public float getSinew_right_arm() {
        return sinew_right_arm;
    }

    public void setSinew_right_arm(float sinew_right_arm) {
        this.sinew_right_arm = sinew_right_arm;
    }

    public float getSinew_right_leg() {
        return sinew_right_leg;
    }

    public void setSinew_right_leg(float sinew_right_leg) {
        this.sinew_right_leg = sinew_right_leg;
    }

    public float getSinew_trunk() {
        return sinew_trunk;
    }

    public void setSinew_trunk(float sinew_trunk) {
        this.sinew_trunk = sinew_trunk;
    }

    public float getResistance20_left_arm() {
        return resistance20_left_arm;
    }

    public void setResistance20_left_arm(float resistance20_left_arm) {
        this.resistance20_left_arm = resistance20_left_arm;
    }

    public float getResistance20_left_leg() {
        return resistance20_left_leg;
    }

    public void setResistance20_left_leg(float resistance20_left_leg) {
        this.resistance20_left_leg = resistance20_left_leg;
    }

    public float getResistance20_right_arm() {
        return resistance20_right_arm;
    }

    public void setResistance20_right_arm(float resistance20_right_arm) {
        this.resistance20_right_arm = resistance20_right_arm;
    }

    public float getResistance20_right_leg() {
        return resistance20_right_leg;
    }

    public void setResistance20_right_leg(float resistance20_right_leg) {
        this.resistance20_right_leg = resistance20_right_leg;
    }

    public float getResistance20_trunk() {
        return resistance20_trunk;
    }

    public void setResistance20_trunk(float resistance20_trunk) {
        this.resistance20_trunk = resistance20_trunk;
    }

    public float getResistance100_left_arm() {
        return resistance100_left_arm;
    }

    public void setResistance100_left_arm(float resistance100_left_arm) {
        this.resistance100_left_arm = resistance100_left_arm;
    }

    public float getResistance100_left_leg() {
        return resistance100_left_leg;
    }

    public void setResistance100_left_leg(float resistance100_left_leg) {
        this.resistance100_left_leg = resistance100_left_leg;
    }

    public float getResistance100_right_arm() {
        return resistance100_right_arm;
    }

    public void setResistance100_right_arm(float resistance100_right_arm) {
        this.resistance100_right_arm = resistance100_right_arm;
    }

    public float getResistance100_right_leg() {
        return resistance100_right_leg;
    }

    public void setResistance100_right_leg(float resistance100_right_leg) {
        this.resistance100_right_leg = resistance100_right_leg;
    }

    public float getResistance100_trunk() {
        return resistance100_trunk;
    }

    public void setResistance100_trunk(float resistance100_trunk) {
        this.resistance100_trunk = resistance100_trunk;
    }

    public float getSeaWaist() {
        return seaWaist;
    }

    public void setSeaWaist(float seaWaist) {
        this.seaWaist = seaWaist;
    }

    public float getSeaHip() {
        return seaHip;
    }

    public void setSeaHip(float seaHip) {
        this.seaHip = seaHip;
    }

    public float getSeaNeck() {
        return seaNeck;
    }

    public void setSeaNeck(float seaNeck) {
        this.seaNeck = seaNeck;
    }

    public float getSeaRightArm() {
        return seaRightArm;
    }

    public void setSeaRightArm(float seaRightArm) {
        this.seaRightArm = seaRightArm;
    }

    public float getSeaLeftArm() {
        return seaLeftArm;
    }

    public void setSeaLeftArm(float seaLeftArm) {
        this.seaLeftArm = seaLeftArm;
    }

    public float getSeaRightThigh() {
        return seaRightThigh;
    }

    public void setSeaRightThigh(float seaRightThigh) {
        this.seaRightThigh = seaRightThigh;
    }

    public float getSeaLeftThigh() {
        return seaLeftThigh;
    }

    public void setSeaLeftThigh(float seaLeftThigh) {
        this.seaLeftThigh = seaLeftThigh;
    }

    public float getSeaAbdomen() {
        return seaAbdomen;
    }

    public void setSeaAbdomen(float seaAbdomen) {
        this.seaAbdomen = seaAbdomen;
    }

    public float getSeaChest() {
        return seaChest;
    }

    public void setSeaChest(float seaChest) {
        this.seaChest = seaChest;
    }

    public float getSeaWhrValue() {
        return seaWhrValue;
    }

    public void setSeaWhrValue(float seaWhrValue) {
        this.seaWhrValue = seaWhrValue;
    }

    public String getOriginResistances() {
        return originResistances;
    }

    public void setOriginResistances(String originResistances) {
        this.originResistances = originResistances;
    }

    public int getAccuracyFlag() {
        return accuracyFlag;
    }

    public void setAccuracyFlag(int accuracyFlag) {
        this.accuracyFlag = accuracyFlag;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String getScaleName() {
        // A null name becomes an empty string for callers. The raw field, which toString prints,
        // can still be null.
        return scaleName == null ? "" : scaleName;
    }

    /**
     * null is accepted; getScaleName then returns an empty string.
     */
    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    @Override
    public String getInternalModel() {
        // Unlike getScaleName, this returns null as it is, so callers that compare it must handle
        // null.
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    @Override
    public long getMeasureTimeStamp() {
        // Always the raw timeStamp, even when a separate date is set. So compareTo orders by
        // timeStamp, while getDate may report a different moment for the same record.
        return timeStamp;
    }

    @Override
    public Date getDate() {
        // A stored date comes back as the same object, so changing it changes this model. Without
        // one, a new Date is built on each call; e.g. timeStamp 1000 gives one second after the
        // epoch.
        return date != null ? date : new Date(timeStamp);
    }

    /**
     * Passing null brings back getDate's fallback to timeStamp.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public boolean isHistorySelected() {
        // History-list selection, kept only in memory. The parcel leaves it out, so a copy rebuilt
        // through CREATOR starts unselected.
        return isHistorySelected;
    }

    @Override
    public void setHistorySelected(boolean historySelected) {
        isHistorySelected = historySelected;
    }

    /**
     * Unlike the history selection, this flag is parcelled, so it survives the move between
     * screens.
     */
    public boolean isCheckWeight() {
        return checkWeight;
    }

    /** Whether the weight still waits for a plausibility check before it is kept. */
    public void setCheckWeight(boolean checkWeight) {
        this.checkWeight = checkWeight;
    }

    /** Newest first, as MeasureRecord orders records. */
    @Override
    public int compareTo(MeasureRecord other) {
        // The arguments are swapped so that the larger timestamp sorts first. E.g. this at 2000 ms
        // against other at 1000 ms gives compare(1000, 2000) = -1, so this comes before other.
        // Equal timestamps give 0.
        return Long.compare(other.getMeasureTimeStamp(), this.getMeasureTimeStamp());
    }

    public boolean isManData() {
        // Only gender 1 counts as male and only 0 as female; any other code makes both this and
        // isWomanData false.
        return gender == 1;
    }

    public boolean isWomanData() {
        return gender == 0;
    }

    /** Age in whole years on the measuring day; 0 without a birthday or for a birthday after it. */
    public int calcAge() {
        // Without a birthday there is no age. A child measured before the first birthday also gets
        // 0, so 0 alone does not tell the two cases apart.
        if (birthday == null) {
            return 0;
        }
        // The measuring moment comes from getDate, so a set date takes precedence over timeStamp.
        // Both calendars use the device's default time zone.
        Calendar at = Calendar.getInstance();
        at.setTime(getDate());
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        // A birthday later than the measuring moment gives 0 rather than a negative age.
        if (born.after(at)) {
            return 0;
        }
        // Worked example: born 2000-06-15 and measured 2024-06-14 gives 24 first. The months are
        // equal and day 14 is before 15, so the result drops to 23.
        int age = at.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // If the birthday has not yet come in the measuring year, one year is taken off: an
        // earlier month does this, and so does the same month with an earlier day. On the birthday
        // itself the full year counts.
        if (at.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (at.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && at.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** A body-composition measurement: the scale measured impedance and computed body fat. */
    public boolean isValid() {
        // Zero, which is the default when no body fat was computed, and any negative value both
        // give false.
        return bodyfat > 0;
    }

    /** Measured on an eight-electrode scale (method 7 or segment impedances present). */
    public boolean isEightScale() {
        // The method alone is enough, and so is any single segment impedance. E.g. method 1 with
        // resistance20_trunk 430 counts, and so does method 7 with every segment at 0.
        return method == 7
                || resistance20_left_arm > 0 || resistance20_left_leg > 0 || resistance20_right_arm > 0
                || resistance20_right_leg > 0 || resistance20_trunk > 0
                || resistance100_left_arm > 0 || resistance100_left_leg > 0 || resistance100_right_arm > 0
                || resistance100_right_leg > 0 || resistance100_trunk > 0;
    }

    /** Segment results (fat and muscle of arms, legs, trunk) are present. */
    public boolean isNewEightData() {
        // Looks only at computed segment fat and sinew, not at the impedances, so it can be true
        // while isEightScale is false.
        return bodyfat_left_arm > 0 || bodyfat_left_leg > 0 || bodyfat_right_arm > 0
                || bodyfat_right_leg > 0 || bodyfat_trunk > 0
                || sinew_left_arm > 0 || sinew_left_leg > 0 || sinew_right_arm > 0
                || sinew_right_leg > 0 || sinew_trunk > 0;
    }

    /** Same as {@link #isNewEightData()}, under the name the history screen uses. */
    public boolean isAvialbeNewEightData() {
        // A pure pass-through, so both names always give the same answer.
        return isNewEightData();
    }

    /** The eight-electrode report can be shown: an eight-electrode reading with segment results. */
    public boolean isShowEightReport() {
        // Both tests must pass. Method 7 with every segment result at 0 gives false. So do segment
        // results without method 7 or any segment impedance.
        return isEightScale() && isNewEightData();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /** The write order must match the read order in the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go into the parcel with no tags, one after another. If a field is added to or
        // moved in only one of the two lists, every later value is read into the wrong field.
        dest.writeLong(this.localId);
        dest.writeLong(this.serverId);
        dest.writeLong(this.userId);
        // writeString accepts null and readString gives null back, so a null scaleName,
        // internalModel or mac survives the round trip.
        dest.writeString(this.scaleName);
        dest.writeString(this.internalModel);
        dest.writeString(this.mac);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.bmi);
        dest.writeFloat(this.bodyfat);
        dest.writeFloat(this.subfat);
        dest.writeInt(this.visfat);
        dest.writeFloat(this.water);
        dest.writeFloat(this.bmr);
        dest.writeInt(this.bodyage);
        dest.writeFloat(this.muscle);
        dest.writeFloat(this.bone);
        dest.writeFloat(this.protein);
        dest.writeFloat(this.ffm);
        dest.writeFloat(this.skeletalMuscle);
        dest.writeFloat(this.score);
        dest.writeInt(this.bodyShapeType);
        dest.writeInt(this.gender);
        // A Date is written as its millisecond time, with -1 marking null; the constructor turns
        // -1 back into null.
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1L);
        dest.writeInt(this.height);
        dest.writeFloat(this.stature);
        dest.writeInt(this.userType);
        dest.writeInt(this.personType);
        dest.writeInt(this.waistline);
        dest.writeInt(this.hip);
        dest.writeInt(this.resistance);
        dest.writeInt(this.resistance500);
        dest.writeInt(this.resistanceTrueValue);
        dest.writeInt(this.resistance500TrueValue);
        dest.writeInt(this.heartRate);
        dest.writeFloat(this.heartIndex);
        dest.writeInt(this.dataType);
        dest.writeInt(this.scaleType);
        dest.writeInt(this.method);
        dest.writeInt(this.weightUnit);
        dest.writeInt(this.lbPrecision);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.timeZone);
        dest.writeString(this.remark);
        dest.writeInt(this.pregnant_flag);
        dest.writeFloat(this.leftWeight);
        dest.writeFloat(this.bodyfat_left_arm);
        dest.writeFloat(this.bodyfat_left_leg);
        dest.writeFloat(this.bodyfat_right_arm);
        dest.writeFloat(this.bodyfat_right_leg);
        dest.writeFloat(this.bodyfat_trunk);
        dest.writeFloat(this.sinew_left_arm);
        dest.writeFloat(this.sinew_left_leg);
        dest.writeFloat(this.sinew_right_arm);
        dest.writeFloat(this.sinew_right_leg);
        dest.writeFloat(this.sinew_trunk);
        dest.writeFloat(this.resistance20_left_arm);
        dest.writeFloat(this.resistance20_left_leg);
        dest.writeFloat(this.resistance20_right_arm);
        dest.writeFloat(this.resistance20_right_leg);
        dest.writeFloat(this.resistance20_trunk);
        dest.writeFloat(this.resistance100_left_arm);
        dest.writeFloat(this.resistance100_left_leg);
        dest.writeFloat(this.resistance100_right_arm);
        dest.writeFloat(this.resistance100_right_leg);
        dest.writeFloat(this.resistance100_trunk);
        dest.writeFloat(this.seaWaist);
        dest.writeFloat(this.seaHip);
        dest.writeFloat(this.seaNeck);
        dest.writeFloat(this.seaRightArm);
        dest.writeFloat(this.seaLeftArm);
        dest.writeFloat(this.seaRightThigh);
        dest.writeFloat(this.seaLeftThigh);
        dest.writeFloat(this.seaAbdomen);
        dest.writeFloat(this.seaChest);
        dest.writeFloat(this.seaWhrValue);
        // The comma-separated raw impedances travel as one string and are not parsed here.
        dest.writeString(this.originResistances);
        dest.writeInt(this.accuracyFlag);
        dest.writeInt(this.category);
        // Only the explicit date is written, not getDate's fallback. So a model without a date
        // still has none after the round trip.
        dest.writeLong(this.date != null ? this.date.getTime() : -1L);
        // The boolean goes in as the int 1 or 0, and the constructor turns it back by comparing
        // with 1.
        dest.writeInt(this.checkWeight ? 1 : 0);
    }

    /**
     * Called by CREATOR.createFromParcel. It reads in the same sequence as writeToParcel, and it
     * is protected, so subclasses can reuse it.
     */
    protected MeasuredDataModel(Parcel in) {
        this.localId = in.readLong();
        this.serverId = in.readLong();
        this.userId = in.readLong();
        this.scaleName = in.readString();
        this.internalModel = in.readString();
        this.mac = in.readString();
        this.weight = in.readFloat();
        this.bmi = in.readFloat();
        this.bodyfat = in.readFloat();
        this.subfat = in.readFloat();
        this.visfat = in.readInt();
        this.water = in.readFloat();
        this.bmr = in.readFloat();
        this.bodyage = in.readInt();
        this.muscle = in.readFloat();
        this.bone = in.readFloat();
        this.protein = in.readFloat();
        this.ffm = in.readFloat();
        this.skeletalMuscle = in.readFloat();
        this.score = in.readFloat();
        this.bodyShapeType = in.readInt();
        this.gender = in.readInt();
        long birthdayTime = in.readLong();
        // -1 is the null marker that writeToParcel wrote.
        this.birthday = birthdayTime == -1L ? null : new Date(birthdayTime);
        this.height = in.readInt();
        this.stature = in.readFloat();
        this.userType = in.readInt();
        this.personType = in.readInt();
        this.waistline = in.readInt();
        this.hip = in.readInt();
        this.resistance = in.readInt();
        this.resistance500 = in.readInt();
        this.resistanceTrueValue = in.readInt();
        this.resistance500TrueValue = in.readInt();
        this.heartRate = in.readInt();
        this.heartIndex = in.readFloat();
        this.dataType = in.readInt();
        this.scaleType = in.readInt();
        this.method = in.readInt();
        this.weightUnit = in.readInt();
        this.lbPrecision = in.readInt();
        this.timeStamp = in.readLong();
        this.timeZone = in.readString();
        this.remark = in.readString();
        this.pregnant_flag = in.readInt();
        this.leftWeight = in.readFloat();
        this.bodyfat_left_arm = in.readFloat();
        this.bodyfat_left_leg = in.readFloat();
        this.bodyfat_right_arm = in.readFloat();
        this.bodyfat_right_leg = in.readFloat();
        this.bodyfat_trunk = in.readFloat();
        this.sinew_left_arm = in.readFloat();
        this.sinew_left_leg = in.readFloat();
        this.sinew_right_arm = in.readFloat();
        this.sinew_right_leg = in.readFloat();
        this.sinew_trunk = in.readFloat();
        this.resistance20_left_arm = in.readFloat();
        this.resistance20_left_leg = in.readFloat();
        this.resistance20_right_arm = in.readFloat();
        this.resistance20_right_leg = in.readFloat();
        this.resistance20_trunk = in.readFloat();
        this.resistance100_left_arm = in.readFloat();
        this.resistance100_left_leg = in.readFloat();
        this.resistance100_right_arm = in.readFloat();
        this.resistance100_right_leg = in.readFloat();
        this.resistance100_trunk = in.readFloat();
        this.seaWaist = in.readFloat();
        this.seaHip = in.readFloat();
        this.seaNeck = in.readFloat();
        this.seaRightArm = in.readFloat();
        this.seaLeftArm = in.readFloat();
        this.seaRightThigh = in.readFloat();
        this.seaLeftThigh = in.readFloat();
        this.seaAbdomen = in.readFloat();
        this.seaChest = in.readFloat();
        this.seaWhrValue = in.readFloat();
        // The raw impedance string comes back as written, null included.
        this.originResistances = in.readString();
        this.accuracyFlag = in.readInt();
        this.category = in.readInt();
        long dateTime = in.readLong();
        // The same -1 marker as birthday. So after the round trip, getDate again falls back to
        // timeStamp whenever the sender had no date.
        this.date = dateTime == -1L ? null : new Date(dateTime);
        // Any int other than 1 reads as false.
        this.checkWeight = in.readInt() == 1;
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds a
     * MeasuredDataModel from a Parcel, such as Intent extras.
     */
    public static final Creator<MeasuredDataModel> CREATOR = new Creator<MeasuredDataModel>() {
        @Override
        public MeasuredDataModel createFromParcel(Parcel source) {
            return new MeasuredDataModel(source);
        }

        @Override
        public MeasuredDataModel[] newArray(int size) {
            // The new array holds only nulls; the framework fills it.
            return new MeasuredDataModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the ids, time, weight, body fat, scale name and method. scaleName shows as
        // null here when unset, unlike getScaleName.
        return "MeasuredDataModel{localId=" + localId + ", serverId=" + serverId + ", userId=" + userId
                + ", timeStamp=" + timeStamp + ", weight=" + weight + ", bodyfat=" + bodyfat
                + ", scaleName=" + scaleName + ", method=" + method + "}";
    }
}
