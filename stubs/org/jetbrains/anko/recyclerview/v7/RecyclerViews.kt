// Stand-in for the Anko library (org.jetbrains.anko.recyclerview.v7), not served by the registry.
package org.jetbrains.anko.recyclerview.v7

import android.app.Activity
import android.content.Context
import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoInternals

/**
 * This stub makes a plain RecyclerView and runs init on it, while Anko's factory makes a
 * _RecyclerView.
 */
inline fun ViewManager.recyclerView(theme: Int = 0, init: RecyclerView.() -> Unit = {}): RecyclerView =
    AnkoInternals.create(this, { ctx: Context -> RecyclerView(ctx) }, theme, init)

inline fun Context.recyclerView(theme: Int = 0, init: RecyclerView.() -> Unit = {}): RecyclerView =
    AnkoInternals.create(this, { ctx: Context -> RecyclerView(ctx) }, theme, init)

inline fun Activity.recyclerView(theme: Int = 0, init: RecyclerView.() -> Unit = {}): RecyclerView =
    AnkoInternals.create(this, { ctx: Context -> RecyclerView(ctx) }, theme, init)
