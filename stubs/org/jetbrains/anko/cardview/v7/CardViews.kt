// Stand-in for the Anko library (org.jetbrains.anko.cardview.v7), not served by the registry.
package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.view.ViewManager
import androidx.cardview.widget.CardView
import org.jetbrains.anko.AnkoInternals

inline fun ViewManager.cardView(theme: Int = 0, init: CardView.() -> Unit = {}): CardView =
    AnkoInternals.create(this, { ctx: Context -> CardView(ctx) }, theme, init)
