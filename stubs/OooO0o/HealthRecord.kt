// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the common base of the record classes the app's code builds (OooO0o.*), each turned into
// the platform's android.health.connect record when written.
package OooO0o

import java.time.Instant
import java.time.ZoneOffset

abstract class HealthRecord(val time: Instant, val zoneOffset: ZoneOffset?) {
    abstract fun toPlatform(): android.health.connect.datatypes.Record
}
