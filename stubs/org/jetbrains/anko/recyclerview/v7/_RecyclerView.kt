// Stand-in for the Anko library (org.jetbrains.anko.recyclerview.v7), not served by the registry.
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The RecyclerView that Anko's recycler-view factory makes (AnkoFactories.recyclerViewFactory). */
open class _RecyclerView(ctx: Context) : RecyclerView(ctx)
