package response;

/**
 * Failure codes for user registration, lookup, update, deletion and goal or profile settings,
 * numbered 6001 to 6013 without gaps. It implements ResponseCode, ScaleResult and OperationResult
 * but not BleResult or Status. As in the other response enums, isSameCode looks at the numeric
 * code alone, so comparing INCORRECT_USER_INDEX with any code of value 6004 returns true.
 * isSuccess is false for all of these constants.
 */
public enum UserErrorCode implements ResponseCode, result.ScaleResult, result.OperationResult {
    REGISTER_USER_FAIL(6001,"Register user fail" ),
    VISIT_USER_FAIL(6002,"Visit user fail" ),
    EXCEED_THE_MAX_NUM_OF_USERS(6003,"Exceed the max num of users" ),
    INCORRECT_USER_INDEX(6004,"Incorrect user index" ),
    INCORRECT_USER_SECRET_KEY(6005,"Incorrect user secret key" ),
    UPDATE_USERINFO_FAIL(6006,"Update userinfo fail" ),
    DELETE_USER_FAIL(6007,"Delete user fail" ),
    IDENTIFY_USER_WEIGHT_FAIL(6008,"Identify user weight fail" ),
    OVERWRITE_RESISTANCE_FAIL(6009,"Overwrite resistance fail" ),
    ADJUST_VISITOR_DATA_FAIL(6010,"Adjust visitor data fail" ),
    SET_PREGNANT_USER_DETAIL_INFO_FAIL(6011,"Set pregnant user detail info fail" ),
    SET_USER_FAIL(6012,"Set user fail"),
    SET_USER_GOAL_FAIL(6013,"Set user goal fail"),
    ;
    public final int code;
    public final String description;

    UserErrorCode(int code,String description){
        this.code = code;
        this.description = description;
    }

    @Override
    public boolean isSameCode(ResponseCode responseCode) {
        return ResponseUtil.isSameCode(this,responseCode);
    }

    @Override
    public boolean isSuccess() {
        return ResponseUtil.isSuccess(this);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Wraps the code and description under a LibUserResponse key; the description is inserted
        // without escaping.
        return "{\"LibUserResponse\": {" +
                "\"code\":" + code +
                ", \"description\": \"" + description + "\"" +
                "}}";
    }
}
