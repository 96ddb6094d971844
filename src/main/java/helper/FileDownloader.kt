/*
 * Downloads a URL into the app's private files directory and reports percentage progress and a
 * final result through callbacks. download enqueues the request on OkHttp and returns the Call at
 * once, so the caller can cancel it. The callbacks then run on OkHttp's worker thread, not the
 * main thread. A network failure, an HTTP error status, a missing body, a stream error and success
 * each end with an onComplete call carrying a success flag, the file or a message.
 */
package helper

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object FileDownloader {

    /**
     * Shared by all downloads, with a 10 second connect timeout and OkHttp's other defaults.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .build()

    fun download(
        context: Context,
        url: String,
        fileSize: Long,
        onProgress: (Int) -> Unit,
        onComplete: (Boolean, File?, String?) -> Unit
    ): Call? {
        val request = Request.Builder()
            .url(url)
            .build()

        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onComplete(false, null, "下载失败: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // The response is closed here because the body stream that closes it on the
                    // success path is never opened.
                    response.close()
                    onComplete(false, null, "HTTP 错误: ${response.code()}")
                    return
                }
                // The name is everything after the last slash, query string included. An existing
                // file with that name is overwritten.
                val fileName = url.substringAfterLast("/")
                val outputFile = File(context.filesDir, fileName)

                val body = response.body()
                if (body != null) {
                    // contentLength is -1 when the server sends no length, so the caller's
                    // fileSize is used. If both are 0 or less, no progress is reported.
                    val totalBytes = body.contentLength().takeIf { it > 0 } ?: fileSize
                    try {
                        body.byteStream().use { inputStream ->
                            FileOutputStream(outputFile).use { outputStream ->
                                val buffer = ByteArray(8192)
                                var bytesRead: Int
                                var totalBytesRead = 0L
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    outputStream.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    if (totalBytes > 0) {
                                        // Computed in Long before converting. Example: 4,096 of
                                        // 8,192 bytes gives 50. Progress can pass 100 if more
                                        // bytes arrive than expected.
                                        val progress = (totalBytesRead * 100 / totalBytes).toInt()
                                        onProgress(progress)
                                    }
                                }
                                outputStream.flush()
                            }
                        }
                        onComplete(true, outputFile, null)
                    } catch (e: Exception) {
                        onComplete(false, null, "下载异常: ${e.message}")
                    }
                } else {
                    onComplete(false, null, "响应体为空")
                }
            }
        })
        return call
    }
}
