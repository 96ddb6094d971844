// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** Thrown when a layout rule or property cannot be applied (as in Anko). */
open class AnkoException(message: String = "") : RuntimeException(message)

/** LayoutParams constants, as Anko names them. */
const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Thrown by the write-only properties when read. */
internal fun noGetter(): Nothing = throw AnkoException("Property does not have a getter")

/** Helpers the DSL functions use to create views and attach them to their parent. */
object AnkoInternals {

    /** The context that new children of [manager] are created with. */
    @JvmStatic
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        else -> throw AnkoException("$manager is not a ViewGroup")
    }

    /**
     * Wraps [ctx] in the style [theme] when it names a style resource; 0 (or any id that is not a
     * style) keeps the context as it is.
     */
    @JvmStatic
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context {
        if (theme == 0) return ctx
        val isStyle = try {
            ctx.resources.getResourceTypeName(theme) == "style"
        } catch (e: Exception) {
            false
        }
        return if (isStyle) ContextThemeWrapper(ctx, theme) else ctx
    }

    /** Adds [view] to [manager] (a ViewGroup), keeping any layout params already set on it. */
    @JvmStatic
    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> {
                val lp = view.layoutParams
                if (lp != null) manager.addView(view, lp) else manager.addView(view)
            }
            else -> throw AnkoException("$manager is not a ViewGroup")
        }
    }

    /** Makes [view] the content view of [activity]. */
    @JvmStatic
    fun <T : View> addView(activity: Activity, view: T) {
        activity.setContentView(view)
    }

    /**
     * A top-level view built with [ctx] stays detached: the caller keeps and uses it (a row view built
     * with an activity's context must not replace that activity's content).
     */
    @JvmStatic
    fun <T : View> addView(ctx: Context, view: T) {
    }

    // The same helpers under the other names the decompiled layout code calls them by.

    @JvmStatic
    fun contextOf(manager: ViewManager): Context = getContext(manager)

    @JvmStatic
    fun wrapContext(ctx: Context, theme: Int): Context = wrapContextIfNeeded(ctx, theme)

    @JvmStatic
    fun wrap(ctx: Context, theme: Int): Context = wrapContextIfNeeded(ctx, theme)

    @JvmStatic
    fun createLayout(ctx: Context, theme: Int): Context = wrapContextIfNeeded(ctx, theme)

    @JvmStatic
    fun <T : View> addChild(manager: ViewManager, view: T) = addView(manager, view)

    @JvmStatic
    fun <T : View> addToParent(manager: ViewManager, view: T) = addView(manager, view)

    @JvmStatic
    fun <T : View> addToContext(ctx: Context, view: T) = addView(ctx, view)

    @JvmStatic
    fun <T : View> addTopLevelView(ctx: Context, view: T) = addView(ctx, view)

    @JvmStatic
    fun <T : View> addViewToContext(ctx: Context, view: T) = addView(ctx, view)

    @JvmStatic
    fun <T : View> attach(ctx: Context, view: T) = addView(ctx, view)

    @JvmStatic
    fun <T : View> attachToContext(ctx: Context, view: T) = addView(ctx, view)

    @JvmStatic
    fun <T : View> build(ctx: Context, view: T) = addView(ctx, view)

    @JvmStatic
    fun <T : View> setContentView(activity: Activity, view: T) = addView(activity, view)

    @JvmStatic
    fun <T : View> addContentView(activity: Activity, view: T) = addView(activity, view)

    /** Creates a view in [manager], runs [init] on it, then attaches it. */
    inline fun <T : View> create(manager: ViewManager, factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
        val view = factory(wrapContextIfNeeded(getContext(manager), theme))
        view.init()
        addView(manager, view)
        return view
    }

    /** Creates a detached view with [ctx], runs [init] on it and returns it. */
    inline fun <T : View> create(ctx: Context, factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
        val view = factory(wrapContextIfNeeded(ctx, theme))
        view.init()
        return view
    }

    /** Creates a view, runs [init] on it and makes it the content view of [activity]. */
    inline fun <T : View> create(activity: Activity, factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
        val view = factory(wrapContextIfNeeded(activity, theme))
        view.init()
        addView(activity, view)
        return view
    }
}
