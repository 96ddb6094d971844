/*
 * Holds a lazily created upload manager and deletes the file at filePath() when it exists.
 */
package com.tormenix.app.base

import com.qiniu.android.storage.UploadManager
import java.io.File

/** 单例, 持有七牛 UploadManager 实例
 *
 */
object TempImage {

  private val uploadManager: UploadManager by lazy {
    UploadManager()
  }

  fun filePath(): String {
    return ""
  }

  fun deleteFile() {
    val file = File(filePath())
    if (file.exists()) {
      file.delete()
    }
  }
}
