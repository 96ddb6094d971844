/*
 * Wraps construction of a platform BasalBodyTemperatureRecord.Builder in one static factory call,
 * passing every argument straight to its constructor.
 */
package app.records;

import android.health.connect.datatypes.BasalBodyTemperatureRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Temperature;

import java.time.Instant;

public final class BasalBodyTemperatureRecordBuilders {

    /**
     * measurementLocation is an int code that the platform record class interprets; nothing here
     * checks its range.
     */
    public static  BasalBodyTemperatureRecord.Builder create(Metadata metadata, Instant time, int measurementLocation, Temperature temperature) {
        return new BasalBodyTemperatureRecord.Builder(metadata, time, measurementLocation, temperature);
    }
}
