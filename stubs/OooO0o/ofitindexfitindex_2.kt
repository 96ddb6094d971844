// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path) under the name the app's code imports: a weight record (mass in the platform's Mass unit),
// built for the platform by app.records.WeightRecordFactory.
package OooO0o

import OooO0oO.quatazaTelroVia_2 as Metadata
import android.health.connect.datatypes.units.Mass
import java.time.Instant
import java.time.ZoneOffset

class ofitindexfitindex_2(
    time: Instant,
    zoneOffset: ZoneOffset?,
    val weight: Mass,
    val metadata: Metadata = Metadata()
) : HealthRecord(time, zoneOffset) {

    override fun toPlatform(): android.health.connect.datatypes.Record {
        val builder = app.records.WeightRecordFactory.create(metadata.toPlatform(), time, weight)
        if (zoneOffset != null) builder.setZoneOffset(zoneOffset)
        return builder.build()
    }
}
