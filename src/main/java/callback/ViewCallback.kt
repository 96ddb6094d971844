package callback

import android.view.View

/**
 * An action on a view, such as a click handler given the clicked view.
 */
typealias ViewCallback = (View) -> Unit
