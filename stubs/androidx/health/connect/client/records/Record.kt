// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the common base of the record classes the app's code builds, each turned into
// the platform's android.health.connect record when written.
package androidx.health.connect.client.records

import java.time.Instant
import java.time.ZoneOffset

abstract class Record(val time: Instant, val zoneOffset: ZoneOffset?) {
    abstract fun toPlatform(): android.health.connect.datatypes.Record
}
