// Stand-in for Google Play services' ApiException (com.google.android.gms.common.api), which can't be had.
package com.google.android.gms.common.api;

/** A failed Play services call with its status code (4 = sign-in required). */
public class ApiException extends Exception {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
