// Stand-in for the Anko library (org.jetbrains.anko.sdk27.listeners), not served by the registry.
package org.jetbrains.anko.sdk27.listeners

import android.view.View

/** Runs [l] with the clicked view on each click. */
fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}
