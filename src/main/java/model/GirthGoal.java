/*
 * Holds one girth-goal record as a plain data holder that Gson reads from or writes to JSON, with
 * each field bound to a snake_case key through @SerializedName. A goal carries three value/unit
 * pairs (goal, starting point and finish), two Long time fields, owner and goal identifiers, a
 * girth type string and a status code. Nothing is computed or validated. Every field is a
 * reference type, so a key missing from the JSON leaves that field null.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class GirthGoal {

    @SerializedName("")
    private Long id;

    /**
     * girthGoalId and id are two independent fields. This class neither generates nor cross-checks
     * them, so callers must keep them consistent.
     */
    @SerializedName("girth_goal_id")
    private Long girthGoalId;

    @SerializedName("user_id")
    private Long userId;

    @SerializedName("girth_type")
    private String girthType;

    /**
     * The Long time fields are stored exactly as given. This class applies no unit, epoch or
     * ordering rule between the setup time and the finish time.
     */
    @SerializedName("setup_goal_at")
    private Long setupGoalAt;

    /**
     * Each Float value sits next to an Integer unit code, and the class defines no meaning for
     * that code. Changing a value without its unit, or the reverse, does no conversion.
     */
    @SerializedName("goal_value")
    private Float goalValue;

    @SerializedName("goal_unit")
    private Integer goalUnit;

    @SerializedName("initial_value")
    private Float initialValue;

    @SerializedName("initial_unit")
    private Integer initialUnit;

    /**
     * The three finish fields stay null until Gson finds finish_* keys or the setters below are
     * called.
     */
    @SerializedName("finish_goal_at")
    private Long finishGoalAt;

    @SerializedName("finish_value")
    private Float finishValue;

    @SerializedName("finish_unit")
    private Integer finishUnit;

    /**
     * The status code is stored as given. No allowed range is enforced here.
     */
    @SerializedName("status")
    private Integer status;

    // 构造函数
    public GirthGoal() {
    }

    /**
     * Assigns all thirteen arguments in field order with no checks. Argument order matters because
     * neighbouring parameters share types: goalValue and initialValue are both Float, so swapping
     * them still compiles.
     */
    public GirthGoal(Long id, Long girthGoalId, Long userId, String girthType, Long setupGoalAt,
                                   Float goalValue, Integer goalUnit, Float initialValue, Integer initialUnit,
                                   Long finishGoalAt, Float finishValue, Integer finishUnit, Integer status) {
        this.id = id;
        this.girthGoalId = girthGoalId;
        this.userId = userId;
        this.girthType = girthType;
        this.setupGoalAt = setupGoalAt;
        this.goalValue = goalValue;
        this.goalUnit = goalUnit;
        this.initialValue = initialValue;
        this.initialUnit = initialUnit;
        this.finishGoalAt = finishGoalAt;
        this.finishValue = finishValue;
        this.finishUnit = finishUnit;
        this.status = status;
    }

    // Getter和Setter方法

    public Long getFinishGoalAt() {
        return finishGoalAt;
    }

    /**
     * Each of the thirteen fields has exactly one getter and one setter, listed in no particular
     * order. Setters store the argument as is, including null.
     */
    public void setGoalValue(Float goalValue) {
        this.goalValue = goalValue;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setInitialUnit(Integer initialUnit) {
        this.initialUnit = initialUnit;
    }

    public void setInitialValue(Float initialValue) {
        this.initialValue = initialValue;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSetupGoalAt(Long setupGoalAt) {
        this.setupGoalAt = setupGoalAt;
    }

    public Integer getFinishUnit() {
        return finishUnit;
    }

    public Long getGirthGoalId() {
        return girthGoalId;
    }

    public Float getFinishValue() {
        return finishValue;
    }

    public String getGirthType() {
        return girthType;
    }

    public Integer getGoalUnit() {
        return goalUnit;
    }

    /**
     * Returns the boxed Float, so unboxing a null result into a primitive float at the call site
     * throws NullPointerException.
     */
    public Float getGoalValue() {
        return goalValue;
    }

    public Long getId() {
        return id;
    }

    public Float getInitialValue() {
        return initialValue;
    }

    public Integer getInitialUnit() {
        return initialUnit;
    }

    public Long getSetupGoalAt() {
        return setupGoalAt;
    }

    public Integer getStatus() {
        return status;
    }

    public void setFinishGoalAt(Long finishGoalAt) {
        this.finishGoalAt = finishGoalAt;
    }

    public void setFinishUnit(Integer finishUnit) {
        this.finishUnit = finishUnit;
    }

    public void setFinishValue(Float finishValue) {
        this.finishValue = finishValue;
    }

    public void setGirthGoalId(Long girthGoalId) {
        this.girthGoalId = girthGoalId;
    }

    public void setGirthType(String girthType) {
        this.girthType = girthType;
    }

    public void setGoalUnit(Integer goalUnit) {
        this.goalUnit = goalUnit;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
