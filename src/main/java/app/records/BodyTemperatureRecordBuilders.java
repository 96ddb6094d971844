/*
 * Supplies a static factory that returns a new BodyTemperatureRecord.Builder, passing its four
 * arguments through directly.
 */
package app.records;

import android.health.connect.datatypes.BodyTemperatureRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Temperature;

import java.time.Instant;

public final class BodyTemperatureRecordBuilders {

    /**
     * measurementLocation goes through as an int code, and no range check happens here.
     */
    public static BodyTemperatureRecord.Builder create(Metadata metadata, Instant time, int measurementLocation, Temperature temperature) {
        return new BodyTemperatureRecord.Builder(metadata, time, measurementLocation, temperature);
    }
}
