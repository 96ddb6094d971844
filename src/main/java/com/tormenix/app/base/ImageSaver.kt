/*
 * Writes a bitmap as a PNG into the shared Pictures collection through MediaStore and returns a
 * file path for it, or null when the row or its output stream can't be opened.
 */
package com.tormenix.app.base

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.tormenix.app.R
import java.io.File

object ImageSaver {
  fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): String? {
    val path = Environment.DIRECTORY_PICTURES + "/" + context.resources.getString(R.string.app_name)
    val values = ContentValues()
    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    val timestamp: Long = System.currentTimeMillis() / 1000
    values.put(MediaStore.Images.Media.DATE_ADDED, timestamp)
    values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp)
    // RELATIVE_PATH exists only from Android Q on, so older versions skip the app subfolder and
    // IS_PENDING.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      values.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
      values.put(MediaStore.Images.Media.IS_PENDING, 0)
    }
    val insertTo =
      context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    return if (insertTo == null) {
      null
    } else insertTo.run {
      context.contentResolver.openOutputStream(this)?.use {
        //PNG 为无损格式, 质量参数 100 对其不起作用
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
      } ?: return null
      // The path is built, not read back from the new row: with app name Foo and fileName a.png,
      // it is the public Pictures directory plus /Foo/a.png.
      val filePath =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
          context.resources.getString(R.string.app_name) + "/" + fileName
        ).absolutePath
      filePath
    }
  }
}
