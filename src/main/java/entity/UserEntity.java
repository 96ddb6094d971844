/*
 * Holds one user's profile, units, goals and flags as boxed fields, each read and written only
 * through its own getter and setter, which store or return the reference as given with no check,
 * conversion or default. Since every field is a wrapper type, an unset value comes back as null,
 * and unboxing it into an int or float throws NullPointerException, so callers test for null
 * before doing arithmetic or comparisons.
 */
package entity;

/**
 * One row of the USER table (see com.tormenix.app.domain.user.dao.UserDao): a user of this device, the
 * logged-in owner or a family member. Every column may be null, as in older databases.
 */
public class UserEntity {

    private Long id; // the local key
    private Long serverId; // the user's id on the account server
    private String accountName; // login account name
    private String nickName; // name shown for family members
    private String email;
    private Integer gender; // 1 male, 0 female
    /**
     * Unlike the goal dates and goalUpdatedAt, which are plain strings, the birthday is held as a
     * Date object.
     */
    private java.util.Date birthday;
    /**
     * Height is kept twice, here and in stature, and each setter changes only its own field, so
     * the two agree only when a caller sets both.
     */
    private Integer height; // height in cm
    private Float stature; // height in inches, for feet/inch display
    private Integer heightUnit;
    private Integer weightUnit;
    private Integer waistline;
    private Integer hip;
    private Integer personType; // 0 normal, 1 athlete
    private Integer categoryType; // 1 marks an account-only row, left out of syncs
    private Integer userType; // 0 owner, 1 local member, 2 remote member
    private Integer accountType; // 0 rows of a logged-in account, 1 rows of the local default user
    private String avatar; // avatar URL
    private String facebookAccount;
    private String twitterAccount;
    private String lineAccount;
    private Float standardGoal; // weight goal
    private Float standardGoalStart; // weight when the goal was set
    /**
     * Stored as text exactly as set; this class neither parses nor formats it, so its format is
     * whatever the writer used.
     */
    private String standardGoalDate; // date the weight goal was set
    /**
     * Kept as a String although its start value, customGoalStart, is a Float, so code that
     * compares the two has to parse this text itself.
     */
    private String customGoal; // body fat goal, as text
    private Float customGoalStart; // body fat when the goal was set
    private String customGoalDate; // date the body fat goal was set
    private String goalUpdatedAt; // time of the last goal change
    private Integer reachGoalWeightFlag;
    private Integer reachGoalBodyfatFlag;
    private Integer sellFlag;
    private Integer allowNotificationFlag;
    private String custom; // custom girth names
    private Integer weighingMode;
    private Integer newBodyageLogicFlag;
    private Integer accuracyFlag;

    /**
     * Leaves every field, id included, null.
     */
    public UserEntity() {
    }

    /**
     * Sets only the local key; every other field stays null until its setter is called.
     */
    public UserEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * Returns the held Date instance itself, not a copy, so changing it through the result changes
     * this entity's birthday too.
     */
    public java.util.Date getBirthday() {
        return birthday;
    }

    /**
     * Keeps the caller's Date instance, so later changes the caller makes to that object show
     * through this entity.
     */
    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Touches only height; stature is not recomputed, e.g. setting 180 leaves an earlier stature
     * of 65.0 as it was.
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getStature() {
        return stature;
    }

    /**
     * Touches only stature; the centimetre height is not recomputed from it.
     */
    public void setStature(Float stature) {
        this.stature = stature;
    }

    public Integer getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(Integer heightUnit) {
        this.heightUnit = heightUnit;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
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

    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFacebookAccount() {
        return facebookAccount;
    }

    public void setFacebookAccount(String facebookAccount) {
        this.facebookAccount = facebookAccount;
    }

    public String getTwitterAccount() {
        return twitterAccount;
    }

    public void setTwitterAccount(String twitterAccount) {
        this.twitterAccount = twitterAccount;
    }

    public String getLineAccount() {
        return lineAccount;
    }

    public void setLineAccount(String lineAccount) {
        this.lineAccount = lineAccount;
    }

    public Float getStandardGoal() {
        return standardGoal;
    }

    public void setStandardGoal(Float standardGoal) {
        this.standardGoal = standardGoal;
    }

    public Float getStandardGoalStart() {
        return standardGoalStart;
    }

    public void setStandardGoalStart(Float standardGoalStart) {
        this.standardGoalStart = standardGoalStart;
    }

    public String getStandardGoalDate() {
        return standardGoalDate;
    }

    public void setStandardGoalDate(String standardGoalDate) {
        this.standardGoalDate = standardGoalDate;
    }

    /**
     * Returns the goal text unparsed, or null if it was never set.
     */
    public String getCustomGoal() {
        return customGoal;
    }

    public void setCustomGoal(String customGoal) {
        this.customGoal = customGoal;
    }

    public Float getCustomGoalStart() {
        return customGoalStart;
    }

    public void setCustomGoalStart(Float customGoalStart) {
        this.customGoalStart = customGoalStart;
    }

    public String getCustomGoalDate() {
        return customGoalDate;
    }

    public void setCustomGoalDate(String customGoalDate) {
        this.customGoalDate = customGoalDate;
    }

    public String getGoalUpdatedAt() {
        return goalUpdatedAt;
    }

    /**
     * Stored verbatim; changing a goal through its setter does not update this time, so it changes
     * only when this setter is called.
     */
    public void setGoalUpdatedAt(String goalUpdatedAt) {
        this.goalUpdatedAt = goalUpdatedAt;
    }

    public Integer getReachGoalWeightFlag() {
        return reachGoalWeightFlag;
    }

    public void setReachGoalWeightFlag(Integer reachGoalWeightFlag) {
        this.reachGoalWeightFlag = reachGoalWeightFlag;
    }

    public Integer getReachGoalBodyfatFlag() {
        return reachGoalBodyfatFlag;
    }

    public void setReachGoalBodyfatFlag(Integer reachGoalBodyfatFlag) {
        this.reachGoalBodyfatFlag = reachGoalBodyfatFlag;
    }

    public Integer getSellFlag() {
        return sellFlag;
    }

    public void setSellFlag(Integer sellFlag) {
        this.sellFlag = sellFlag;
    }

    public Integer getAllowNotificationFlag() {
        return allowNotificationFlag;
    }

    public void setAllowNotificationFlag(Integer allowNotificationFlag) {
        this.allowNotificationFlag = allowNotificationFlag;
    }

    public String getCustom() {
        return custom;
    }

    /**
     * The custom girth names are held as one string; splitting it into separate names is left to
     * the code that reads it.
     */
    public void setCustom(String custom) {
        this.custom = custom;
    }

    public Integer getWeighingMode() {
        return weighingMode;
    }

    public void setWeighingMode(Integer weighingMode) {
        this.weighingMode = weighingMode;
    }

    public Integer getNewBodyageLogicFlag() {
        return newBodyageLogicFlag;
    }

    public void setNewBodyageLogicFlag(Integer newBodyageLogicFlag) {
        this.newBodyageLogicFlag = newBodyageLogicFlag;
    }

    public Integer getAccuracyFlag() {
        return accuracyFlag;
    }

    /**
     * Like the other flag setters, accepts any Integer, null included, without checking its range.
     */
    public void setAccuracyFlag(Integer accuracyFlag) {
        this.accuracyFlag = accuracyFlag;
    }

}
