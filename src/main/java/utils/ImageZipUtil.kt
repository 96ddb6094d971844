/*
 * Compresses one image with Luban into the app's external cache directory and passes a single path
 * to the callback: the compressed file's absolute path on success, or the input path on error.
 */
package utils

import android.content.Context
import android.util.Log
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object ImageZipUtil {

    private val TAG = "ImageZipUtil"
    private fun isValidPath(path: String): Boolean {
        return path.length > 0
    }

    fun compressImage(ctx: Context, path: String, method: ((String) -> Unit)) {
        // Files under 40 KB are skipped by Luban's size check rather than compressed.
        val builder = Luban.with(ctx).load(File(path)).ignoreBy(40)
        // The filter's path shadows the parameter, and the filter only rejects empty paths.
        builder.setTargetDir(ctx.externalCacheDir?.absolutePath).filter({ path -> isValidPath(path) }).setCompressListener(object : OnCompressListener {
            override fun onStart() {
            }

            override fun onSuccess(file: File) {
                var result: String
                result = file.absolutePath
                Log.e(TAG, "压缩图片成功 file---------$result")
                method(result)
            }

            override fun onError(e: Throwable) {
                Log.e(TAG, "压缩图片出错$e")
                // Falls back to the original, uncompressed image
                method(path)
            }
        }).launch()
    }
}
