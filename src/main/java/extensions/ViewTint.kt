package extensions

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Gives the view the drawable as its background, e.g. a solid colour that shows the view's
 * enabled or disabled state.
 */
fun View.tint(drawable: Drawable) {
    background = drawable
}
