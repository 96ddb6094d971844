// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): a weight record (mass in the platform's Mass unit),
// built for the platform by app.records.WeightRecordFactory.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import android.health.connect.datatypes.units.Mass
import java.time.Instant
import java.time.ZoneOffset

class WeightRecord(
    time: Instant,
    zoneOffset: ZoneOffset?,
    val weight: Mass,
    val metadata: Metadata = Metadata()
) : Record(time, zoneOffset) {

    override fun toPlatform(): android.health.connect.datatypes.Record {
        val builder = app.records.WeightRecordFactory.create(metadata.toPlatform(), time, weight)
        if (zoneOffset != null) builder.setZoneOffset(zoneOffset)
        return builder.build()
    }
}
