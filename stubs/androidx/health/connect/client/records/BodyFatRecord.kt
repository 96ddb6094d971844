// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): a body-fat record, built for the platform by
// app.records.BodyFatRecordBuilders.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Percentage
import java.time.Instant
import java.time.ZoneOffset

class BodyFatRecord(
    time: Instant,
    zoneOffset: ZoneOffset?,
    val percentage: Percentage,
    val metadata: Metadata = Metadata()
) : Record(time, zoneOffset) {

    override fun toPlatform(): android.health.connect.datatypes.Record {
        val builder = app.records.BodyFatRecordBuilders.create(metadata.toPlatform(), time, percentage.toPlatform())
        if (zoneOffset != null) builder.setZoneOffset(zoneOffset)
        return builder.build()
    }
}
