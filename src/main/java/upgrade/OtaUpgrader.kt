package upgrade

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import task.OtaTask
import java.io.File
import java.util.zip.CRC32

/**
 * Downloads a scale's firmware for an update. The file goes to the cache folder; its CRC-32 must
 * equal the check code the server gave with it.
 */
object OtaUpgrader {

    private val client by lazy { OkHttpClient() }

    /**
     * Starts the download of [url] on a background thread. [progressListener] gets the percent
     * downloaded, [downloadListener] the outcome (success, the file, an error message); both are
     * called on the main thread, and not at all once the returned task is cancelled.
     */
    fun startUpgrade(
        context: Context,
        url: String,
        checkCode: Long,
        progressListener: (Int) -> Unit,
        downloadListener: (Boolean, File?, String?) -> Unit
    ): OtaTask {
        val task = OtaTask()
        val main = Handler(Looper.getMainLooper())
        fun post(block: () -> Unit) = main.post { if (!task.isCancelled) block() }
        val file = File(context.cacheDir, "ota_firmware.bin")
        Thread {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        post { downloadListener(false, null, "HTTP ${response.code()}") }
                        return@Thread
                    }
                    val total = body.contentLength()
                    val crc = CRC32()
                    var read = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (!task.isCancelled) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                crc.update(buffer, 0, n)
                                read += n
                                if (total > 0) {
                                    val percent = (read * 100 / total).toInt()
                                    post { progressListener(percent) }
                                }
                            }
                        }
                    }
                    if (crc.value != checkCode) {
                        post { downloadListener(false, null, "check code mismatch") }
                    } else {
                        post { downloadListener(true, file, null) }
                    }
                }
            } catch (e: Exception) {
                post { downloadListener(false, null, e.message) }
            }
        }.start()
        return task
    }
}
