// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path) under the name the app's code imports: a body-fat record, built for the platform by
// app.records.BodyFatRecordBuilders.
package OooO0o

import OooO.fitindexOfitindex0Oo_2 as Percentage
import OooO0oO.quatazaTelroVia_2 as Metadata
import java.time.Instant
import java.time.ZoneOffset

class fitindexOfitindex0Oo_2(
    time: Instant,
    zoneOffset: ZoneOffset?,
    val percentage: Percentage,
    val metadata: Metadata = Metadata()
) : HealthRecord(time, zoneOffset) {

    override fun toPlatform(): android.health.connect.datatypes.Record {
        val builder = app.records.BodyFatRecordBuilders.create(metadata.toPlatform(), time, percentage.toPlatform())
        if (zoneOffset != null) builder.setZoneOffset(zoneOffset)
        return builder.build()
    }
}
