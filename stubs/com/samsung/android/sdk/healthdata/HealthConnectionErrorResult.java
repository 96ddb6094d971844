// Stand-in for the Samsung Health SDK's HealthConnectionErrorResult, which can't be had.
package com.samsung.android.sdk.healthdata;

/** Why the connection to Samsung Health failed. */
public class HealthConnectionErrorResult {

    public static final int CONNECTION_FAILURE = 1;
    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;

    public HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Whether the user could fix it (install or update Samsung Health): not here, there is no store. */
    public boolean hasResolution() {
        return false;
    }
}
