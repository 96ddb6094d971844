package com.tormenix.app.util.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.tormenix.app.R
import java.io.File

/**
 * Offers a file to other apps (ACTION_SEND chooser). The file goes through the app's FileProvider
 * (authority packageName + ".fileprovider") when one is declared, else as a file uri.
 */
object FileSharer {

    @JvmStatic
    fun shareFile(context: Context, filePath: String): Boolean {
        val file = File(filePath)
        if (!file.exists()) return false
        val authority = context.packageName + ".fileprovider"
        val uri: Uri = if (context.packageManager.resolveContentProvider(authority, 0) != null) {
            FileProvider.getUriForFile(context, authority, file)
        } else {
            Uri.fromFile(file)
        }
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "text/plain"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = type
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, context.getString(R.string.app_name))
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
        return true
    }
}
