/*
 * Returns a HealthConnectException's getMessage() text, which can be null.
 */
package errors;

import android.health.connect.HealthConnectException;

public final class ErrorMessageHelper {
    public static String message(HealthConnectException e) {
        return e.getMessage();
    }
}
