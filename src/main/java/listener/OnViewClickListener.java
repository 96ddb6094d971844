package listener;

import android.view.View;

/**
 * A click listener written as a lambda from Kotlin: {@code OnViewClickListener { finish() }}.
 */
public interface OnViewClickListener extends View.OnClickListener {
}
