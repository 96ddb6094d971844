package com.tormenix.app.base

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures of a view (the compare / current-data list): the full height of a list, saving the
 * picture to the gallery and handing it to the system share sheet.
 */
object ScreenshotUtils {

    /**
     * The height the list needs to show all its rows at its current width: every row is made,
     * bound and measured, plus the list's padding and the item decorations' offsets. 0 when the
     * list has no adapter or no width yet.
     */
    fun getRealHeight(recyclerView: RecyclerView): Int {
        @Suppress("UNCHECKED_CAST")
        val adapter = recyclerView.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return 0
        val width = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        if (width <= 0) return 0
        var height = recyclerView.paddingTop + recyclerView.paddingBottom
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val offsets = android.graphics.Rect()
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            val view = holder.itemView
            if (view.layoutParams == null) {
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            view.measure(widthSpec, heightSpec)
            height += view.measuredHeight
            for (i in 0 until recyclerView.itemDecorationCount) {
                offsets.setEmpty()
                recyclerView.getItemDecorationAt(i).getItemOffsets(offsets, view, recyclerView, RecyclerView.State())
                height += offsets.top + offsets.bottom
            }
        }
        return height
    }

    /** The view as drawn now (its scale included), on white; null when it has no size yet. */
    fun capture(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Saves the picture of [view] to the gallery (Pictures/app name) and tells the user; returns
     * the saved file's path, or null when nothing could be saved.
     */
    fun saveScreenshot(context: Context, view: View): String? {
        val bitmap = capture(view)
        val path = bitmap?.let { ImageSaver.saveBitmap(context, it, "screenshot_" + System.currentTimeMillis() + ".png") }
        Toast.makeText(
            context,
            context.getString(if (path != null) R.string.screenshot_saved else R.string.screenshot_save_failed),
            Toast.LENGTH_SHORT
        ).show()
        return path
    }

    /**
     * Hands the picture of [view] to the system share sheet. The picture is written to the
     * cache and shared through the app's FileProvider (authority packageName + ".fileprovider")
     * when the app declares one, otherwise through the gallery. Returns false when there was no
     * picture to share.
     */
    fun shareScreenshot(context: Context, view: View): Boolean {
        val bitmap = capture(view) ?: return false
        val uri = shareUri(context, bitmap) ?: return false
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, context.resources.getString(R.string.app_name))
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
        return true
    }

    private fun shareUri(context: Context, bitmap: Bitmap): Uri? {
        val authority = context.packageName + ".fileprovider"
        if (context.packageManager.resolveContentProvider(authority, 0) != null) {
            val file = File(context.cacheDir, "share_" + System.currentTimeMillis() + ".png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return FileProvider.getUriForFile(context, authority, file)
        }
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return null
        return uri
    }
}
