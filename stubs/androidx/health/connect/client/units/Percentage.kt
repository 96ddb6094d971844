// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the Percentage unit of a body-fat record.
package androidx.health.connect.client.units

/** A percentage, 0..100 (the platform record refuses values outside that range). */
class Percentage(val value: Double) {

    fun toPlatform(): android.health.connect.datatypes.units.Percentage =
        android.health.connect.datatypes.units.Percentage.fromValue(value)

    override fun toString(): String = "$value%"
}
