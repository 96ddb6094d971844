package listener

/** Bytes of the firmware sent so far, of [total]. */
data class OtaProgress(val sent: Int, val total: Int)
