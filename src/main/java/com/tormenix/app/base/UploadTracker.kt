package com.tormenix.app.base

/** When the last Bluetooth debug report was uploaded (0 before the first). */
object UploadTracker {

    @Volatile
    var lastUploadTime: Long = 0
        private set

    @JvmStatic
    fun onUploaded() {
        lastUploadTime = System.currentTimeMillis()
    }
}
