package statusbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment

/**
 * Sets up a screen's status bar: colour, dark or light icons, drawing behind it, and how the
 * content fits. Settings are collected by the builder calls and applied by [init] (or [start]).
 */
class StatusBarHelper private constructor(private val activity: Activity) {

    private var color: Int? = null
    private var darkFont: Boolean? = null
    private var transparent = false
    private var fitsSystemWindows: Boolean? = null
    private var keyboardEnable = false
    private var drawable: android.graphics.drawable.Drawable? = null
    private var transparentNav = false

    /**
     * The bar colour: a colour resource id, or else a colour value.
     */
    fun statusBarColor(colorOrRes: Int): StatusBarHelper {
        color = resolveColor(colorOrRes)
        return this
    }

    /** Same as [statusBarColor]. */
    fun barColor(colorOrRes: Int): StatusBarHelper = statusBarColor(colorOrRes)

    /**
     * Dark icons on the bar (for light colours) or light ones. The alpha only darkens the bar
     * where dark icons are not supported, which no supported version is.
     */
    @JvmOverloads
    fun statusBarDarkFont(dark: Boolean, alpha: Float = 0f): StatusBarHelper {
        darkFont = dark
        return this
    }

    /** Same as [statusBarDarkFont]. */
    @JvmOverloads
    fun statusBarDark(dark: Boolean, alpha: Float = 0f): StatusBarHelper = statusBarDarkFont(dark, alpha)

    /** A transparent bar with the content drawn behind it. */
    fun transparentStatus(transparent: Boolean): StatusBarHelper {
        this.transparent = transparent
        return this
    }

    /** Same as transparentStatus(true). */
    fun transparentStatusBar(): StatusBarHelper = transparentStatus(true)

    fun transparentBar(): StatusBarHelper = transparentStatus(true)

    /** Whether the content keeps out from under the bar. */
    fun fitsSystemWindows(fits: Boolean): StatusBarHelper {
        fitsSystemWindows = fits
        return this
    }

    /** Resizes the window for the soft keyboard. */
    fun keyboardEnable(enable: Boolean): StatusBarHelper {
        keyboardEnable = enable
        return this
    }

    /** Same as [statusBarDarkFont] without the alpha. */
    fun darkFont(dark: Boolean): StatusBarHelper = statusBarDarkFont(dark)

    /** The bar colour given as [app.color.BarColors]. */
    fun background(colors: app.color.BarColors): StatusBarHelper {
        color = colors.statusBar
        drawable = null
        return this
    }

    /**
     * A drawable behind the bar instead of a colour: the bar turns transparent and the window's
     * background shows the drawable through it. Null leaves the bar as it is.
     */
    fun backgroundDrawable(drawable: android.graphics.drawable.Drawable?): StatusBarHelper {
        this.drawable = drawable
        if (drawable != null) color = null
        return this
    }

    /** A transparent navigation bar. */
    fun transparentNavigation(transparent: Boolean): StatusBarHelper {
        transparentNav = transparent
        return this
    }

    /** Same as [init]. */
    fun applyStyle() = init()

    /** Drops the settings made so far on this builder. */
    fun reset(): StatusBarHelper {
        drawable = null
        transparentNav = false
        color = null
        darkFont = null
        transparent = false
        fitsSystemWindows = null
        keyboardEnable = false
        return this
    }

    /** Applies the settings to the window. */
    fun init() {
        val window = activity.window ?: return
        val decor = window.decorView
        var flags = decor.systemUiVisibility
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        color?.let {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = it
        }
        drawable?.let {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.setBackgroundDrawable(it)
        }
        if (transparentNav) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = android.graphics.Color.TRANSPARENT
        }
        darkFont?.let {
            flags = if (it) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decor.systemUiVisibility = flags
        fitsSystemWindows?.let { fits ->
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content?.getChildAt(0)?.fitsSystemWindows = fits
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /** Same as [init]. */
    fun start() = init()

    private fun resolveColor(value: Int): Int {
        val res = activity.resources
        val isColorRes = try {
            res.getResourceTypeName(value) == "color"
        } catch (e: Exception) {
            false
        }
        return if (isColorRes) res.getColor(value, activity.theme) else value
    }

    companion object {
        @JvmStatic
        fun of(activity: Activity) = StatusBarHelper(activity)

        @JvmStatic
        fun with(activity: Activity) = StatusBarHelper(activity)

        @JvmStatic
        fun with(fragment: Fragment) = StatusBarHelper(fragment.requireActivity())

        /**
         * Makes room for the status bar above [view] (a title bar drawn behind it): its top
         * padding grows by [statusBarHeight] pixels, or by the system's status bar height when
         * that is negative; a fixed height grows by the same amount.
         */
        @JvmStatic
        fun setTitleBarPadding(view: View, statusBarHeight: Int) {
            val extra = if (statusBarHeight >= 0) statusBarHeight else systemStatusBarHeight(view)
            val lp = view.layoutParams
            if (lp != null && lp.height > 0) {
                lp.height += extra
                view.layoutParams = lp
            }
            view.setPadding(view.paddingLeft, view.paddingTop + extra, view.paddingRight, view.paddingBottom)
        }

        private fun systemStatusBarHeight(view: View): Int {
            val res = view.resources
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
    }
}
