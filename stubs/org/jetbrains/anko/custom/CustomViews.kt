// Stand-in for the Anko library (org.jetbrains.anko.custom), not served by the registry.
package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoInternals

/** Creates a view with [factory], runs [init] on it and adds it to this parent. */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    AnkoInternals.create(this, factory, theme, init)

/** Creates a detached view with [factory] and runs [init] on it. */
inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    AnkoInternals.create(this, factory, theme, init)

/** Creates a view with [factory], runs [init] on it and makes it the activity's content view. */
inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    AnkoInternals.create(this, factory, theme, init)
