/*
 * Reads the integer error code from a HealthConnectException and returns it unchanged.
 */
package errors;

import android.health.connect.HealthConnectException;

public final class ErrorCodeHelper {
    public static int errorCode(HealthConnectException e) {
        return e.getErrorCode();
    }
}
