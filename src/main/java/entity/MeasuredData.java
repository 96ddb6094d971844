/*
 * Holds one stored body-scale measurement as plain mutable fields, each with one getter and one
 * setter that do nothing but read or assign it. Gson's @SerializedName annotations bind most
 * fields to the server's snake_case JSON keys, so the string in the annotation, not the Java name,
 * decides what is read and written. Several fields carry no annotation. Every field is a boxed
 * type, so null stands for a value never set or missing from an older row, and unboxing such a
 * value into a primitive throws NullPointerException. The fields run from core body-composition
 * values through the sea_ body measurements to the per-arm, per-leg and trunk segment values.
 */
package entity;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the MEASURED_DATA table (see com.tormenix.app.domain.measure.dao.MeasuredDataDao): a
 * body-scale measurement as it is stored on the device and exchanged with the server. Every column
 * may be null, as rows written by older versions lack the later columns. The screens work with
 * com.tormenix.app.measure.model.MeasuredDataModel; app.measure.mapping.MeasuredDataMapper
 * converts between the two.
 */
public class MeasuredData {

    /**
     * Boxed, so an entity built with the no-argument constructor starts with a null id.
     */
    private Long id; // local key (rowid)
    /**
     * The server's JSON key id is bound to serverId by this annotation; the local key above is a
     * separate value, and code that matches rows with server records must compare serverId.
     */
    @SerializedName("id")
    private Long serverId; // id on the server; 0 or null before upload
    /**
     * The JSON key is fixed by the annotation, so the Java field can be renamed without changing
     * the wire format, while editing the string changes which server key is read and written.
     */
    @SerializedName("b_user_id")
    private Long userId;
    @SerializedName("scale_name")
    private String scaleName;
    @SerializedName("internal_model")
    private String internalModel;
    /**
     * A Float keeps the fractional part of a reading, for example 72.35 kg.
     */
    @SerializedName("weight")
    private Float weight; // kg
    @SerializedName("bodyfat")
    private Float bodyfat;
    @SerializedName("subfat")
    private Float subfat;
    /**
     * An Integer, unlike the neighbouring fat values, which are Float, so any fraction is lost
     * when a value is stored here.
     */
    @SerializedName("visfat")
    private Integer visfat;
    @SerializedName("water")
    private Float water;
    @SerializedName("bmr")
    private Float bmr;
    /**
     * Also an Integer, so only whole values are kept.
     */
    @SerializedName("bodyage")
    private Integer bodyage;
    @SerializedName("muscle")
    private Float muscle;
    @SerializedName("bmi")
    private Float bmi;
    @SerializedName("bone")
    private Float bone;
    @SerializedName("score")
    private Float score;
    @SerializedName("gender")
    private Integer gender;
    /**
     * Kept as text, not as a Date, so Gson passes the string through unchanged and any parsing of
     * the yyyy-MM-dd form happens wherever it is read.
     */
    @SerializedName("birthday")
    private String birthday; // yyyy-MM-dd
    /**
     * A whole number of centimetres; stature below is a separate Float field under its own key,
     * and the two are not kept in step by this class.
     */
    @SerializedName("height")
    private Integer height; // cm
    /**
     * The JSON key category_type maps to userType, which is a different field from category near
     * the end, bound to the key category.
     */
    @SerializedName("category_type")
    private Integer userType;
    /**
     * Waistline and hip are Integer fields with no annotation, separate from the Float seaWaist
     * and seaHip fields bound to sea_waist and sea_hip.
     */
    private Integer waistline;
    private Integer hip;
    @SerializedName("mac")
    private String mac;
    @SerializedName("resistance")
    private Integer resistance;
    /**
     * The 500 in the Java name does not appear in the JSON key; the value travels as
     * sec_resistance.
     */
    @SerializedName("sec_resistance")
    private Integer resistance500;
    @SerializedName("protein")
    private Float protein;
    @SerializedName("fat_free_weight")
    private Float ffm;
    @SerializedName("sinew")
    private Float skeletalMuscle;
    @SerializedName("body_shape")
    private Integer bodyShapeType;
    /**
     * A value in the server's seconds must be multiplied by 1000 before it is stored here, for
     * example 1700000000 s becomes 1700000000000 ms.
     */
    private Long timeStamp; // measuring time, milliseconds (the server's time_stamp is in seconds)
    @SerializedName("time_zone")
    private String timeZone;
    private Integer ownerFlag; // 1 when stored while an owner user existed
    private Integer flag; // 1 for a reading entered by hand
    /**
     * Each reading can carry both resistance and this actual_resistance value; they are separate
     * columns, and nothing here derives one from the other.
     */
    @SerializedName("actual_resistance")
    private Integer resistanceTrueValue;
    /**
     * The counterpart of resistance500TrueValue's partner resistance500, sent under
     * actual_sec_resistance.
     */
    @SerializedName("actual_sec_resistance")
    private Integer resistance500TrueValue;
    /**
     * The Java name heartIndex maps to the JSON key cardiac_index.
     */
    @SerializedName("cardiac_index")
    private Float heartIndex;
    @SerializedName("heart_rate")
    private Integer heartRate;
    /**
     * Has no annotation, unlike scaleType, personType and method that follow.
     */
    private Integer dataType;
    @SerializedName("scale_type")
    private Integer scaleType;
    @SerializedName("person_type")
    private Integer personType;
    @SerializedName("method")
    private Integer method;
    /**
     * Independent of uploadStatus on the next line: one tracks the app's own server upload and the
     * other the Fitbit upload, so a row can be in any combination of the two.
     */
    private Integer onlineType; // 0 waiting for upload, 1 uploaded
    private Integer uploadStatus; // 1 once uploaded to Fitbit
    @SerializedName("remark")
    private String remark;
    /**
     * The ten sea_ values are Floats bound to sea_ keys; seaWhrValue is stored as given and is not
     * computed from seaWaist and seaHip here.
     */
    @SerializedName("sea_waist")
    private Float seaWaist;
    @SerializedName("sea_hip")
    private Float seaHip;
    @SerializedName("sea_neck")
    private Float seaNeck;
    @SerializedName("sea_right_arm")
    private Float seaRightArm;
    @SerializedName("sea_left_arm")
    private Float seaLeftArm;
    @SerializedName("sea_right_thigh")
    private Float seaRightThigh;
    @SerializedName("sea_left_thigh")
    private Float seaLeftThigh;
    @SerializedName("sea_abdomen")
    private Float seaAbdomen;
    @SerializedName("sea_chest")
    private Float seaChest;
    @SerializedName("sea_whr_value")
    private Float seaWhrValue;
    @SerializedName("stature")
    private Float stature;
    /**
     * Has no annotation, like the other unannotated fields.
     */
    private Float leftWeight;
    /**
     * Five groups of five fields each (bodyfat_, sinew_, resistance20_, resistance100_ for left
     * arm, left leg, right arm, right leg and trunk) use underscore names equal to their JSON
     * keys, which is why their accessors read like getBodyfat_left_arm.
     */
    @SerializedName("bodyfat_left_arm")
    private Float bodyfat_left_arm;
    @SerializedName("bodyfat_left_leg")
    private Float bodyfat_left_leg;
    @SerializedName("bodyfat_right_arm")
    private Float bodyfat_right_arm;
    @SerializedName("bodyfat_right_leg")
    private Float bodyfat_right_leg;
    @SerializedName("bodyfat_trunk")
    private Float bodyfat_trunk;
    @SerializedName("sinew_left_arm")
    private Float sinew_left_arm;
    @SerializedName("sinew_left_leg")
    private Float sinew_left_leg;
    @SerializedName("sinew_right_arm")
    private Float sinew_right_arm;
    @SerializedName("sinew_right_leg")
    private Float sinew_right_leg;
    @SerializedName("sinew_trunk")
    private Float sinew_trunk;
    /**
     * The resistance20_ and resistance100_ values are Float, while resistance and resistance500
     * above are Integer, so copying between the two kinds needs an explicit conversion.
     */
    @SerializedName("resistance20_left_arm")
    private Float resistance20_left_arm;
    @SerializedName("resistance20_left_leg")
    private Float resistance20_left_leg;
    @SerializedName("resistance20_right_arm")
    private Float resistance20_right_arm;
    @SerializedName("resistance20_right_leg")
    private Float resistance20_right_leg;
    @SerializedName("resistance20_trunk")
    private Float resistance20_trunk;
    @SerializedName("resistance100_left_arm")
    private Float resistance100_left_arm;
    @SerializedName("resistance100_left_leg")
    private Float resistance100_left_leg;
    @SerializedName("resistance100_right_arm")
    private Float resistance100_right_arm;
    @SerializedName("resistance100_right_leg")
    private Float resistance100_right_leg;
    @SerializedName("resistance100_trunk")
    private Float resistance100_trunk;
    /**
     * Kept as one opaque string; this class does not parse or split it into the segment fields.
     */
    @SerializedName("origin_resistances")
    private String originResistances;
    @SerializedName("accuracy_flag")
    private Integer accuracyFlag;
    /**
     * Distinct from userType, which is bound to category_type.
     */
    @SerializedName("category")
    private Integer category;

    /**
     * Leaves every field null, including id.
     */
    public MeasuredData() {
    }

    /**
     * Sets only the local key; every other field stays null.
     */
    public MeasuredData(Long id) {
        this.id = id;
    }

    /** All columns, in the order of MeasuredDataDao.Properties. */
    public MeasuredData(Long id, Long serverId, Long userId, String scaleName, String internalModel, Float weight, Float bodyfat, Float subfat, Integer visfat, Float water, Float bmr, Integer bodyage, Float muscle, Float bmi, Float bone, Float score, Integer gender, String birthday, Integer height, Integer userType, Integer waistline, Integer hip, String mac, Integer resistance, Integer resistance500, Float protein, Float ffm, Float skeletalMuscle, Integer bodyShapeType, Long timeStamp, String timeZone, Integer ownerFlag, Integer flag, Integer resistanceTrueValue, Integer resistance500TrueValue, Float heartIndex, Integer heartRate, Integer dataType, Integer scaleType, Integer personType, Integer method, Integer onlineType, Integer uploadStatus, String remark, Float seaWaist, Float seaHip, Float seaNeck, Float seaRightArm, Float seaLeftArm, Float seaRightThigh, Float seaLeftThigh, Float seaAbdomen, Float seaChest, Float seaWhrValue, Float stature, Float leftWeight, Float bodyfat_left_arm, Float bodyfat_left_leg, Float bodyfat_right_arm, Float bodyfat_right_leg, Float bodyfat_trunk, Float sinew_left_arm, Float sinew_left_leg, Float sinew_right_arm, Float sinew_right_leg, Float sinew_trunk, Float resistance20_left_arm, Float resistance20_left_leg, Float resistance20_right_arm, Float resistance20_right_leg, Float resistance20_trunk, Float resistance100_left_arm, Float resistance100_left_leg, Float resistance100_right_arm, Float resistance100_right_leg, Float resistance100_trunk, String originResistances, Integer accuracyFlag, Integer category) {
        // Assignments follow the parameter order, and long runs of adjacent parameters share a
        // type (Float or Integer), so a swapped argument compiles silently; callers must pass
        // values in the MeasuredDataDao.Properties order.
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.weight = weight;
        this.bodyfat = bodyfat;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.bmr = bmr;
        this.bodyage = bodyage;
        this.muscle = muscle;
        this.bmi = bmi;
        this.bone = bone;
        this.score = score;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.userType = userType;
        this.waistline = waistline;
        this.hip = hip;
        this.mac = mac;
        this.resistance = resistance;
        this.resistance500 = resistance500;
        this.protein = protein;
        this.ffm = ffm;
        this.skeletalMuscle = skeletalMuscle;
        this.bodyShapeType = bodyShapeType;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.ownerFlag = ownerFlag;
        this.flag = flag;
        this.resistanceTrueValue = resistanceTrueValue;
        this.resistance500TrueValue = resistance500TrueValue;
        this.heartIndex = heartIndex;
        this.heartRate = heartRate;
        this.dataType = dataType;
        this.scaleType = scaleType;
        this.personType = personType;
        this.method = method;
        // onlineType and uploadStatus are taken as given; the constructor applies no default, so a
        // null here stays null.
        this.onlineType = onlineType;
        this.uploadStatus = uploadStatus;
        this.remark = remark;
        this.seaWaist = seaWaist;
        this.seaHip = seaHip;
        this.seaNeck = seaNeck;
        this.seaRightArm = seaRightArm;
        this.seaLeftArm = seaLeftArm;
        this.seaRightThigh = seaRightThigh;
        this.seaLeftThigh = seaLeftThigh;
        this.seaAbdomen = seaAbdomen;
        this.seaChest = seaChest;
        this.seaWhrValue = seaWhrValue;
        this.stature = stature;
        this.leftWeight = leftWeight;
        this.bodyfat_left_arm = bodyfat_left_arm;
        this.bodyfat_left_leg = bodyfat_left_leg;
        this.bodyfat_right_arm = bodyfat_right_arm;
        this.bodyfat_right_leg = bodyfat_right_leg;
        this.bodyfat_trunk = bodyfat_trunk;
        this.sinew_left_arm = sinew_left_arm;
        this.sinew_left_leg = sinew_left_leg;
        this.sinew_right_arm = sinew_right_arm;
        this.sinew_right_leg = sinew_right_leg;
        this.sinew_trunk = sinew_trunk;
        this.resistance20_left_arm = resistance20_left_arm;
        this.resistance20_left_leg = resistance20_left_leg;
        this.resistance20_right_arm = resistance20_right_arm;
        this.resistance20_right_leg = resistance20_right_leg;
        this.resistance20_trunk = resistance20_trunk;
        this.resistance100_left_arm = resistance100_left_arm;
        this.resistance100_left_leg = resistance100_left_leg;
        this.resistance100_right_arm = resistance100_right_arm;
        this.resistance100_right_leg = resistance100_right_leg;
        this.resistance100_trunk = resistance100_trunk;
        this.originResistances = originResistances;
        this.accuracyFlag = accuracyFlag;
        this.category = category;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Per the field note this may be null or 0 before upload, so a check for an uploaded row has
     * to treat both as not uploaded.
     */
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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
     * Returns the boxed value; assigning it to a float when the column is null throws
     * NullPointerException.
     */
    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Float getSubfat() {
        return subfat;
    }

    public void setSubfat(Float subfat) {
        this.subfat = subfat;
    }

    public Integer getVisfat() {
        return visfat;
    }

    public void setVisfat(Integer visfat) {
        this.visfat = visfat;
    }

    public Float getWater() {
        return water;
    }

    public void setWater(Float water) {
        this.water = water;
    }

    public Float getBmr() {
        return bmr;
    }

    public void setBmr(Float bmr) {
        this.bmr = bmr;
    }

    public Integer getBodyage() {
        return bodyage;
    }

    public void setBodyage(Integer bodyage) {
        this.bodyage = bodyage;
    }

    public Float getMuscle() {
        return muscle;
    }

    public void setMuscle(Float muscle) {
        this.muscle = muscle;
    }

    public Float getBmi() {
        return bmi;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public Float getBone() {
        return bone;
    }

    public void setBone(Float bone) {
        this.bone = bone;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getWaistline() {
        return waistline;
    }

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public Integer getHip() {
        return hip;
    }

    public void setHip(Integer hip) {
        this.hip = hip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * An Integer, whereas the segment resistance getters further down return Float.
     */
    public Integer getResistance() {
        return resistance;
    }

    public void setResistance(Integer resistance) {
        this.resistance = resistance;
    }

    public Integer getResistance500() {
        return resistance500;
    }

    public void setResistance500(Integer resistance500) {
        this.resistance500 = resistance500;
    }

    public Float getProtein() {
        return protein;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public Float getFfm() {
        return ffm;
    }

    public void setFfm(Float ffm) {
        this.ffm = ffm;
    }

    public Float getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public void setSkeletalMuscle(Float skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public Integer getBodyShapeType() {
        return bodyShapeType;
    }

    public void setBodyShapeType(Integer bodyShapeType) {
        this.bodyShapeType = bodyShapeType;
    }

    /**
     * Milliseconds; dividing by 1000 gives the server's seconds, for example 1700000000123 ms
     * becomes 1700000000 s, with the remainder dropped by integer division.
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

    public Integer getOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(Integer ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    /**
     * Per the field note, 1 marks a reading entered by hand; null and other values are not given a
     * meaning in this class.
     */
    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getResistanceTrueValue() {
        return resistanceTrueValue;
    }

    public void setResistanceTrueValue(Integer resistanceTrueValue) {
        this.resistanceTrueValue = resistanceTrueValue;
    }

    public Integer getResistance500TrueValue() {
        return resistance500TrueValue;
    }

    public void setResistance500TrueValue(Integer resistance500TrueValue) {
        this.resistance500TrueValue = resistance500TrueValue;
    }

    public Float getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(Float heartIndex) {
        this.heartIndex = heartIndex;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    /**
     * Per the field note, 0 means waiting for upload and 1 uploaded; a null from an older row fits
     * neither value.
     */
    public Integer getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(Integer onlineType) {
        this.onlineType = onlineType;
    }

    /**
     * Per the field note, 1 once the reading has gone to Fitbit; this is separate from
     * getOnlineType.
     */
    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Float getSeaWaist() {
        return seaWaist;
    }

    public void setSeaWaist(Float seaWaist) {
        this.seaWaist = seaWaist;
    }

    public Float getSeaHip() {
        return seaHip;
    }

    public void setSeaHip(Float seaHip) {
        this.seaHip = seaHip;
    }

    public Float getSeaNeck() {
        return seaNeck;
    }

    public void setSeaNeck(Float seaNeck) {
        this.seaNeck = seaNeck;
    }

    public Float getSeaRightArm() {
        return seaRightArm;
    }

    public void setSeaRightArm(Float seaRightArm) {
        this.seaRightArm = seaRightArm;
    }

    public Float getSeaLeftArm() {
        return seaLeftArm;
    }

    public void setSeaLeftArm(Float seaLeftArm) {
        this.seaLeftArm = seaLeftArm;
    }

    public Float getSeaRightThigh() {
        return seaRightThigh;
    }

    public void setSeaRightThigh(Float seaRightThigh) {
        this.seaRightThigh = seaRightThigh;
    }

    public Float getSeaLeftThigh() {
        return seaLeftThigh;
    }

    public void setSeaLeftThigh(Float seaLeftThigh) {
        this.seaLeftThigh = seaLeftThigh;
    }

    public Float getSeaAbdomen() {
        return seaAbdomen;
    }

    public void setSeaAbdomen(Float seaAbdomen) {
        this.seaAbdomen = seaAbdomen;
    }

    public Float getSeaChest() {
        return seaChest;
    }

    public void setSeaChest(Float seaChest) {
        this.seaChest = seaChest;
    }

    /**
     * Returns the stored value only, with no recomputation from waist and hip.
     */
    public Float getSeaWhrValue() {
        return seaWhrValue;
    }

    public void setSeaWhrValue(Float seaWhrValue) {
        this.seaWhrValue = seaWhrValue;
    }

    /**
     * A Float from the stature key, separate from getHeight, which returns the Integer height in
     * centimetres.
     */
    public Float getStature() {
        return stature;
    }

    public void setStature(Float stature) {
        this.stature = stature;
    }

    public Float getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(Float leftWeight) {
        this.leftWeight = leftWeight;
    }

    /**
     * The underscore in the accessor name comes from the field name, which matches the JSON key
     * bodyfat_left_arm.
     */
    public Float getBodyfat_left_arm() {
        return bodyfat_left_arm;
    }

    public void setBodyfat_left_arm(Float bodyfat_left_arm) {
        this.bodyfat_left_arm = bodyfat_left_arm;
    }

    public Float getBodyfat_left_leg() {
        return bodyfat_left_leg;
    }

    public void setBodyfat_left_leg(Float bodyfat_left_leg) {
        this.bodyfat_left_leg = bodyfat_left_leg;
    }

    public Float getBodyfat_right_arm() {
        return bodyfat_right_arm;
    }

    public void setBodyfat_right_arm(Float bodyfat_right_arm) {
        this.bodyfat_right_arm = bodyfat_right_arm;
    }

    public Float getBodyfat_right_leg() {
        return bodyfat_right_leg;
    }

    public void setBodyfat_right_leg(Float bodyfat_right_leg) {
        this.bodyfat_right_leg = bodyfat_right_leg;
    }

    public Float getBodyfat_trunk() {
        return bodyfat_trunk;
    }

    public void setBodyfat_trunk(Float bodyfat_trunk) {
        this.bodyfat_trunk = bodyfat_trunk;
    }

    public Float getSinew_left_arm() {
        return sinew_left_arm;
    }

    public void setSinew_left_arm(Float sinew_left_arm) {
        this.sinew_left_arm = sinew_left_arm;
    }

    public Float getSinew_left_leg() {
        return sinew_left_leg;
    }

    public void setSinew_left_leg(Float sinew_left_leg) {
        this.sinew_left_leg = sinew_left_leg;
    }

    public Float getSinew_right_arm() {
        return sinew_right_arm;
    }

    public void setSinew_right_arm(Float sinew_right_arm) {
        this.sinew_right_arm = sinew_right_arm;
    }

    public Float getSinew_right_leg() {
        return sinew_right_leg;
    }

    public void setSinew_right_leg(Float sinew_right_leg) {
        this.sinew_right_leg = sinew_right_leg;
    }

    public Float getSinew_trunk() {
        return sinew_trunk;
    }

    public void setSinew_trunk(Float sinew_trunk) {
        this.sinew_trunk = sinew_trunk;
    }

    /**
     * Returns the left arm value of the resistance20_ group as a Float.
     */
    public Float getResistance20_left_arm() {
        return resistance20_left_arm;
    }

    public void setResistance20_left_arm(Float resistance20_left_arm) {
        this.resistance20_left_arm = resistance20_left_arm;
    }

    public Float getResistance20_left_leg() {
        return resistance20_left_leg;
    }

    public void setResistance20_left_leg(Float resistance20_left_leg) {
        this.resistance20_left_leg = resistance20_left_leg;
    }

    public Float getResistance20_right_arm() {
        return resistance20_right_arm;
    }

    public void setResistance20_right_arm(Float resistance20_right_arm) {
        this.resistance20_right_arm = resistance20_right_arm;
    }

    public Float getResistance20_right_leg() {
        return resistance20_right_leg;
    }

    public void setResistance20_right_leg(Float resistance20_right_leg) {
        this.resistance20_right_leg = resistance20_right_leg;
    }

    public Float getResistance20_trunk() {
        return resistance20_trunk;
    }

    public void setResistance20_trunk(Float resistance20_trunk) {
        this.resistance20_trunk = resistance20_trunk;
    }

    public Float getResistance100_left_arm() {
        return resistance100_left_arm;
    }

    public void setResistance100_left_arm(Float resistance100_left_arm) {
        this.resistance100_left_arm = resistance100_left_arm;
    }

    public Float getResistance100_left_leg() {
        return resistance100_left_leg;
    }

    public void setResistance100_left_leg(Float resistance100_left_leg) {
        this.resistance100_left_leg = resistance100_left_leg;
    }

    public Float getResistance100_right_arm() {
        return resistance100_right_arm;
    }

    public void setResistance100_right_arm(Float resistance100_right_arm) {
        this.resistance100_right_arm = resistance100_right_arm;
    }

    public Float getResistance100_right_leg() {
        return resistance100_right_leg;
    }

    public void setResistance100_right_leg(Float resistance100_right_leg) {
        this.resistance100_right_leg = resistance100_right_leg;
    }

    public Float getResistance100_trunk() {
        return resistance100_trunk;
    }

    public void setResistance100_trunk(Float resistance100_trunk) {
        this.resistance100_trunk = resistance100_trunk;
    }

    /**
     * Returns the raw string; any parsing is up to the caller.
     */
    public String getOriginResistances() {
        return originResistances;
    }

    public void setOriginResistances(String originResistances) {
        this.originResistances = originResistances;
    }

    public Integer getAccuracyFlag() {
        return accuracyFlag;
    }

    public void setAccuracyFlag(Integer accuracyFlag) {
        this.accuracyFlag = accuracyFlag;
    }

    /**
     * Returns the value bound to the JSON key category, not the category_type value held in
     * userType.
     */
    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

}
