// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path) under the name the app's code imports: the Percentage unit of a body-fat record.
package OooO

/** A percentage, 0..100 (the platform record refuses values outside that range). */
class fitindexOfitindex0Oo_2(val value: Double) {

    fun toPlatform(): android.health.connect.datatypes.units.Percentage =
        android.health.connect.datatypes.units.Percentage.fromValue(value)

    override fun toString(): String = "$value%"
}
