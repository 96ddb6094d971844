package com.tormenix.app.other.widget.recycleview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list layout of the compare / current-data list. The list is given its full content
 * height (ScreenshotUtils.getRealHeight) so that every row is laid out and can be drawn into one
 * picture; the layout itself is that of a vertical LinearLayoutManager.
 */
open class ExtendLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
