package ui

import android.content.Context
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

/**
 * Factories for the Anko layouts that rows and dialogs are built in (for ankoView and friends).
 */
object LayoutFactories {

    /** A horizontal (LinearLayout's default) layout. */
    fun linearLayoutFactory(): (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }

    val HORIZONTAL_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }

    val verticalLayoutFactory: (Context) -> _LinearLayout =
        { ctx -> _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL } }
}
