package com.dravanex.scale.wsp.model.recieve;

/**
 * Stand-in for the scale maker's SDK class com.dravanex.scale.wsp.model.recieve.UserVisitResult (not
 * available): the user the scale was asked to measure and the status of its answer.
 */
public class UserVisitResult implements java.io.Serializable {
    private long userId;
    private int status;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
