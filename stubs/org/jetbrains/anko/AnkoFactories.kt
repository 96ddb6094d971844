// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry: its view factories
// (Anko's generated $$Anko$Factories$Sdk15View / Sdk15ViewGroup / CustomViews objects), under the
// names the app's screens reach them by.
package org.jetbrains.anko

import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import org.jetbrains.anko.recyclerview.v7._RecyclerView

/**
 * Factories that make one view for a context (for [ankoView] and the screens that build their
 * views in code). Each kind is reachable as a property holding the factory (`textViewFactory`,
 * `textView`, ...) and, where screens ask for it so, as a function returning it (`textView()`).
 */
object AnkoFactories {

    @JvmField val TEXT_VIEW: (Context) -> TextView = { ctx -> TextView(ctx) }
    @JvmField val IMAGE_VIEW: (Context) -> ImageView = { ctx -> ImageView(ctx) }
    @JvmField val BUTTON: (Context) -> Button = { ctx -> Button(ctx) }
    @JvmField val SPACE: (Context) -> Space = { ctx -> Space(ctx) }
    @JvmField val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }
    @JvmField val VERTICAL_LAYOUT: (Context) -> _LinearLayout =
        { ctx -> _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL } }
    @JvmField val FRAME_LAYOUT: (Context) -> FrameLayout = { ctx -> FrameLayout(ctx) }
    @JvmField val RELATIVE_LAYOUT: (Context) -> _RelativeLayout = { ctx -> _RelativeLayout(ctx) }
    @JvmField val RECYCLER_VIEW: (Context) -> _RecyclerView = { ctx -> _RecyclerView(ctx) }

    // ---- text

    val textViewFactory: (Context) -> TextView get() = TEXT_VIEW
    val textView: (Context) -> TextView get() = TEXT_VIEW
    fun textView(): (Context) -> TextView = TEXT_VIEW
    fun textFactory(): (Context) -> TextView = TEXT_VIEW

    // ---- images, buttons, space

    val imageViewFactory: (Context) -> ImageView get() = IMAGE_VIEW
    val imageView: (Context) -> ImageView get() = IMAGE_VIEW
    val buttonFactory: (Context) -> Button get() = BUTTON
    val button: (Context) -> Button get() = BUTTON
    val space: (Context) -> Space get() = SPACE

    // ---- linear layouts (horizontal, LinearLayout's default) and vertical ones

    val linearLayoutFactory: (Context) -> _LinearLayout get() = LINEAR_LAYOUT
    fun linearLayoutFactory(): (Context) -> _LinearLayout = LINEAR_LAYOUT
    val linearLayout: (Context) -> _LinearLayout get() = LINEAR_LAYOUT
    fun linearLayout(): (Context) -> _LinearLayout = LINEAR_LAYOUT
    val verticalLayoutFactory: (Context) -> _LinearLayout get() = VERTICAL_LAYOUT
    val verticalLayout: (Context) -> _LinearLayout get() = VERTICAL_LAYOUT
    fun containerFactory(): (Context) -> _LinearLayout = VERTICAL_LAYOUT

    // ---- relative layouts

    val relativeLayout: (Context) -> _RelativeLayout get() = RELATIVE_LAYOUT
    fun relativeLayout(): (Context) -> _RelativeLayout = RELATIVE_LAYOUT
    val relativeLayoutFactory: (Context) -> _RelativeLayout get() = RELATIVE_LAYOUT

    // ---- frame layouts

    val frameLayout: (Context) -> FrameLayout get() = FRAME_LAYOUT
    fun frameLayout(): (Context) -> FrameLayout = FRAME_LAYOUT
    /** The frame that holds one entry of the indicator picker (app.index.holder). */
    fun indexItemCreator(): (Context) -> FrameLayout = FRAME_LAYOUT

    /** Image and text factories under the names the index holders use. */
    fun imageCreator(): (Context) -> ImageView = IMAGE_VIEW
    fun textCreator(): (Context) -> TextView = TEXT_VIEW

    // ---- recycler views

    val recyclerViewFactory: (Context) -> _RecyclerView get() = RECYCLER_VIEW
    fun recyclerView(): (Context) -> _RecyclerView = RECYCLER_VIEW

    /** The view-group factories, as some screens reach them. */
    object ViewGroups {
        fun relativeLayout(): (Context) -> _RelativeLayout = RELATIVE_LAYOUT
        fun linearLayout(): (Context) -> _LinearLayout = LINEAR_LAYOUT
        fun verticalLayout(): (Context) -> _LinearLayout = VERTICAL_LAYOUT
    }

    /** Anko's custom-view factories, whose linear layout is the vertical one (`verticalLayout`). */
    object CustomViews {
        val linearLayoutFactory: (Context) -> _LinearLayout get() = VERTICAL_LAYOUT
    }
}
