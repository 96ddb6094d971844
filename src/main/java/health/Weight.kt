/*
 * Immutable weight reading with its unit, timestamp, zone offset and nullable client id; toString
 * prints every field.
 */
package health

import constant.WeightUnit

data class Weight(
	val value: Double,
	val timestamp: Long,
	val zoneOffset: Int,
	val unit: WeightUnit,
	val clientId: String?
){

	override fun toString(): String {
		return "Weight(value=$value, timestamp=$timestamp, zoneOffset=$zoneOffset, unit=$unit, clientId=$clientId)"
	}

}
