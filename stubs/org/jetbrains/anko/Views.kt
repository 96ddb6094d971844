// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

// Each builder creates the view with the parent's context, runs init, then adds it to the parent
// (ViewManager), returns it detached (Context), or makes it the content view (Activity).

@PublishedApi internal val VERTICAL_LAYOUT: (Context) -> _LinearLayout =
    { ctx: Context -> _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL } }
@PublishedApi internal val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx: Context -> _LinearLayout(ctx) }

inline fun ViewManager.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    AnkoInternals.create(this, VERTICAL_LAYOUT, theme, init)
inline fun Context.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    AnkoInternals.create(this, VERTICAL_LAYOUT, theme, init)
inline fun Activity.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    AnkoInternals.create(this, VERTICAL_LAYOUT, theme, init)

inline fun ViewManager.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    AnkoInternals.create(this, LINEAR_LAYOUT, theme, init)
inline fun Context.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    AnkoInternals.create(this, LINEAR_LAYOUT, theme, init)
inline fun Activity.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    AnkoInternals.create(this, LINEAR_LAYOUT, theme, init)

inline fun ViewManager.relativeLayout(theme: Int = 0, init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    AnkoInternals.create(this, { ctx: Context -> _RelativeLayout(ctx) }, theme, init)
inline fun Context.relativeLayout(theme: Int = 0, init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    AnkoInternals.create(this, { ctx: Context -> _RelativeLayout(ctx) }, theme, init)
inline fun Activity.relativeLayout(theme: Int = 0, init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    AnkoInternals.create(this, { ctx: Context -> _RelativeLayout(ctx) }, theme, init)

inline fun ViewManager.frameLayout(theme: Int = 0, init: _FrameLayout.() -> Unit = {}): _FrameLayout =
    AnkoInternals.create(this, { ctx: Context -> _FrameLayout(ctx) }, theme, init)
inline fun Context.frameLayout(theme: Int = 0, init: _FrameLayout.() -> Unit = {}): _FrameLayout =
    AnkoInternals.create(this, { ctx: Context -> _FrameLayout(ctx) }, theme, init)
inline fun Activity.frameLayout(theme: Int = 0, init: _FrameLayout.() -> Unit = {}): _FrameLayout =
    AnkoInternals.create(this, { ctx: Context -> _FrameLayout(ctx) }, theme, init)

inline fun ViewManager.scrollView(theme: Int = 0, init: _ScrollView.() -> Unit = {}): _ScrollView =
    AnkoInternals.create(this, { ctx: Context -> _ScrollView(ctx) }, theme, init)
inline fun Context.scrollView(theme: Int = 0, init: _ScrollView.() -> Unit = {}): _ScrollView =
    AnkoInternals.create(this, { ctx: Context -> _ScrollView(ctx) }, theme, init)
inline fun Activity.scrollView(theme: Int = 0, init: _ScrollView.() -> Unit = {}): _ScrollView =
    AnkoInternals.create(this, { ctx: Context -> _ScrollView(ctx) }, theme, init)

inline fun ViewManager.view(theme: Int = 0, init: View.() -> Unit = {}): View =
    AnkoInternals.create(this, { ctx: Context -> View(ctx) }, theme, init)

inline fun ViewManager.textView(theme: Int = 0, init: TextView.() -> Unit = {}): TextView =
    AnkoInternals.create(this, { ctx: Context -> TextView(ctx) }, theme, init)
/**
 * Here the text is set before init runs, so text set inside init wins; Anko runs init first and
 * then sets the text, so the text argument wins.
 */
inline fun ViewManager.textView(text: CharSequence?, theme: Int = 0, init: TextView.() -> Unit = {}): TextView =
    AnkoInternals.create(this, { ctx: Context -> TextView(ctx) }, theme) {
        setText(text)
        init()
    }

inline fun ViewManager.editText(theme: Int = 0, init: EditText.() -> Unit = {}): EditText =
    AnkoInternals.create(this, { ctx: Context -> EditText(ctx) }, theme, init)

inline fun ViewManager.imageView(theme: Int = 0, init: ImageView.() -> Unit = {}): ImageView =
    AnkoInternals.create(this, { ctx: Context -> ImageView(ctx) }, theme, init)

inline fun ViewManager.button(theme: Int = 0, init: Button.() -> Unit = {}): Button =
    AnkoInternals.create(this, { ctx: Context -> Button(ctx) }, theme, init)
/**
 * As with textView, the text is set before init, whereas Anko sets it after init, so the argument
 * wins there.
 */
inline fun ViewManager.button(text: CharSequence?, theme: Int = 0, init: Button.() -> Unit = {}): Button =
    AnkoInternals.create(this, { ctx: Context -> Button(ctx) }, theme) {
        setText(text)
        init()
    }

inline fun ViewManager.space(theme: Int = 0, init: Space.() -> Unit = {}): Space =
    AnkoInternals.create(this, { ctx: Context -> Space(ctx) }, theme, init)

inline fun ViewManager.progressBar(theme: Int = 0, init: ProgressBar.() -> Unit = {}): ProgressBar =
    AnkoInternals.create(this, { ctx: Context -> ProgressBar(ctx) }, theme, init)
