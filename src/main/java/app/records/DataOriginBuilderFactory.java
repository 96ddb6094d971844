/*
 * Returns a new DataOrigin.Builder on each call for the caller to fill.
 */
package app.records;

import android.health.connect.datatypes.DataOrigin;

public final class DataOriginBuilderFactory {
    public static DataOrigin.Builder create() {
        return new DataOrigin.Builder();
    }
}
