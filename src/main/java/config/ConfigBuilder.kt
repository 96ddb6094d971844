package config

import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.tormenix.app.user.model.UserModel
import users.CurrentUserManager

/**
 * Settings of a screen that works on a user's data (TouristSyncActivity), applied by [start]:
 * the user becomes the app's current user, a screen that is not cancelable ignores back, and a
 * loading screen keeps the display on until it closes.
 */
class ConfigBuilder private constructor(private val activity: FragmentActivity) {

    private var user: UserModel? = null
    private var cancelable = true
    private var loading = false

    fun setUser(user: UserModel?): ConfigBuilder = apply { this.user = user }

    fun setCancelable(cancelable: Boolean): ConfigBuilder = apply { this.cancelable = cancelable }

    fun setLoading(loading: Boolean): ConfigBuilder = apply { this.loading = loading }

    fun start() {
        user?.let { CurrentUserManager.setCurrentUser(it) }
        if (!cancelable) {
            activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {}
            })
        }
        if (loading) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): ConfigBuilder = ConfigBuilder(activity)
    }
}
