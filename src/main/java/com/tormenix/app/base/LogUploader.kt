package com.tormenix.app.base

import android.os.Build
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log upload: puts the recorded log files into one file named after the device and the
 * time and sends it through AppLog.createUploadRequest. The outcome is logged.
 */
object LogUploader : uploader.LogUploader {

    const val FORMAT = "oversea-debug"

    override fun uploadLog() {
        val time = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(Date())
        val fileName = "log-${Build.MODEL}-$time.txt"
        AppLog.createUploadRequest(fileName = fileName, format = FORMAT)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { url -> AppLog.i("LogUploader", "log uploaded: $url") },
                { t -> AppLog.w("LogUploader", "log upload failed: ${t.message}") }
            )
    }
}
