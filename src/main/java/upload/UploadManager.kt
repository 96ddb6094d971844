package upload

import android.content.Context
import android.webkit.MimeTypeMap
import api.ApiClient
import com.google.gson.JsonObject
import com.tormenix.app.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import toast.ToastUtils
import java.io.File

/**
 * Uploads a local image (an avatar) to the app's server (commons/upload_image.json). When the
 * server has stored it, onUploaded gets its URL on the main thread; a missing file, a refusal or
 * an unreachable server is toasted and onUploaded is not called.
 */
object UploadManager {

    fun upload(context: Context, path: String, onUploaded: (String) -> Unit) {
        val file = File(path)
        if (!file.isFile) {
            ToastUtils.show(context, R.string.upload_image_failed)
            return
        }
        Observable.fromCallable { RequestBody.create(MediaType.parse(mimeTypeOf(path)), file) }
            .subscribeOn(Schedulers.io())
            .flatMap { body -> ApiClient.service.uploadImage(body) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer: JsonObject ->
                val ok = answer.has("status_code") && answer["status_code"].asInt == 20000
                val url = if (answer.has("url") && !answer["url"].isJsonNull) answer["url"].asString else null
                if (ok && !url.isNullOrEmpty()) {
                    onUploaded(url)
                } else {
                    val message = if (answer.has("status_message")) answer["status_message"].asString else null
                    if (message.isNullOrEmpty()) ToastUtils.show(context, R.string.upload_image_failed)
                    else ToastUtils.show(context, message)
                }
            }, {
                ToastUtils.show(context, R.string.bad_network)
            })
    }

    private fun mimeTypeOf(path: String): String {
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        val type = if (ext.isNullOrEmpty()) null else MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())
        return type ?: "image/jpeg"
    }
}
