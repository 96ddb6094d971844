package com.dravanex.scale.wsp.model.recieve;

/**
 * Stand-in for the scale maker's SDK class com.dravanex.scale.wsp.model.recieve.UserRegisterResult (not
 * available): whether the scale registered the user, the user asked for and the user the scale took.
 */
public class UserRegisterResult implements java.io.Serializable {
    private boolean success;
    private Long registeredUserId;
    private long userId;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setRegisteredUserId(Long registeredUserId) {
        this.registeredUserId = registeredUserId;
    }

    public Long getRegisteredUserId() {
        return registeredUserId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
