/*
 * Takes a JSON request body holding a fileName and encoded image content, decodes the image, and
 * writes it into the app cache directory through resolveInDir. saveImage then registers the file
 * with the gallery, while shareImage opens a share chooser for it. Both reply with JSON whose
 * success field is 1, or 0 when any step throws.
 */
package app.share

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.yolanda.health.qnbaselibrary.utils.ActivityTracker
import java.io.File
import http.HttpRequest
import http.HttpRequestBody
import http.HttpResponse
import app.h5.BitmapCodec

class ImageExporter {

    /**
     * Canonical paths resolve '..' segments before the prefix test, so a name like '../x.png'
     * falls outside the cache and throws. The appended separator also rejects sibling directories
     * whose names merely start with the cache path.
     */
    private fun resolveInDir(baseDir: File, fileName: String): File {
        val base = baseDir.canonicalFile
        val file = File(base, fileName).canonicalFile
        if (!file.path.startsWith(base.path + File.separator)) {
            throw IllegalArgumentException("Invalid file name: $fileName")
        }
        return file
    }

    /**
     * A missing field, or content that decodes to null and trips the !! below, lands in the catch
     * block and yields success 0.
     */
    fun saveImage(request: HttpRequest, response: HttpResponse, requestBody: HttpRequestBody): String {
        val gson = Gson()
        return try {
            val text = requestBody.string()
            val jsonObject = JsonParser().parse(text).asJsonObject
            val fileName = jsonObject.get("fileName").asString
            val content = jsonObject.get("content").asString
            val bitmap = BitmapCodec.decode(content)
            val context = BaseApplication.appContext
            val file = resolveInDir(context.cacheDir, fileName)
            BitmapCodec.save(file.absolutePath, bitmap!!)
            //通知图库更新
            MediaStore.Images.Media.insertImage(
                context.contentResolver, file.absolutePath, file.name, null
            )
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context.sendBroadcast(intent)
            gson.toJson(mapOf("success" to 1))
        } catch (e: Exception) {
            e.printStackTrace()
            gson.toJson(mapOf("success" to 0))
        }
    }

    fun shareImage(request: HttpRequest, response: HttpResponse, requestBody: HttpRequestBody): String {
        val gson = Gson()
        return try {
            val text = requestBody.string()
            val jsonObject = JsonParser().parse(text).asJsonObject
            var fileName: String = jsonObject.get("fileName").asString
            // replace changes every occurrence, not just the suffix, so 'a.pdf.pdf' becomes
            // 'a.png.png'.
            if (fileName.endsWith(".pdf")) {
                fileName = fileName.replace(".pdf", ".png")
            }
            val content = jsonObject.get("content").asString
            val bitmap = BitmapCodec.decode(content)
            val context = BaseApplication.appContext
            val file = resolveInDir(context.cacheDir, fileName)
            BitmapCodec.save(file.absolutePath, bitmap!!)
            var shareUri: Uri? = null
            val intent = Intent(Intent.ACTION_SEND)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareUri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
            } else {
                shareUri = Uri.fromFile(file)
            }

            intent.type = "image/*"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_STREAM, shareUri)
            // With no top activity nothing is launched and success is 0.
            val activity = ActivityTracker.topActivity()
                ?: throw IllegalStateException("No foreground activity")
            // Launched from the tracked foreground activity, with the chooser titled by the app
            // name.
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    context.resources.getString(R.string.app_name)
                )
            )
            gson.toJson(mapOf("success" to 1))
        } catch (e: Exception) {
            e.printStackTrace()
            gson.toJson(mapOf("success" to 0))
        }
    }
}
