/*
 * Immutable body-fat reading with timestamp, zone offset and nullable client id, printed as
 * Bodyfat.
 */
package health

data class BodyFat(
        val value: Double,
        val timestamp: Long,
        val zoneOffset: Int,
        val clientId: String?
) {

    override fun toString(): String {
        return "Bodyfat(value=$value, timestamp=$timestamp, zoneOffset=$zoneOffset, clientId=$clientId)"
    }
}
