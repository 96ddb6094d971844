package com.dravanex.scale.wsp.model.recieve;

/**
 * Stand-in for the scale maker's SDK class com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult
 * (not available): whether the scale deleted the users it was asked to.
 */
public class UserDefinedDeleteResult implements java.io.Serializable {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
