// Stand-in for the scale maker's SDK function advertise.buildAdvertiseData (not available): makes the
// advertisement from a payload whose first two bytes are the company id (low byte first) and the rest the
// company's data.
package advertise

import android.bluetooth.le.AdvertiseData

fun ByteArray.buildAdvertiseData(): AdvertiseData {
    val companyId = (this[0].toInt() and 0xff) or ((this[1].toInt() and 0xff) shl 8)
    return AdvertiseData.Builder()
        .addManufacturerData(companyId, copyOfRange(2, size))
        .build()
}
