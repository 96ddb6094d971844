package healthapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tormenix.app.base.BaseApplication
import viewmodel.BaseViewModel
import repository.UserRepository
import logging.AppLog
import com.tormenix.app.base.PreferenceStore
import text.StringUtils
import rx.Observable

/**
 * Opens the health app through a deep link, adding a pre-auth code for the first owner user when
 * one is available, and reports banner and health-app usage events.
 */
class HealthAppLauncher : BaseViewModel() {

    /**
     * Created on first use, so a launcher that is built but never called creates no repository.
     */
    private val userRepository by lazy { UserRepository() }

    fun launchHealthApp(context: Context) {
        val owner = userRepository.getFirstOwnerUser()
        // With no owner user there is no ID to fetch a code for, so the app opens with the bare
        // link.
        if (owner == null) {
            openHealthApp(context)
            return
        }
        // An auth-code error arrives here as an empty string, so the app still opens, just without
        // data.
        hasHealthAppAccount(owner.id.toString()).subscribe {
            openHealthApp(context, it)
        }
    }

    private fun openHealthApp(context: Context, preAuthCode: String = "") {
        try {
            var uri = "healthapp://healthapp.example/jump"
            if (!StringUtils.isEmpty(preAuthCode)) {
                uri += "?data=$preAuthCode"
            }
            AppLog.d("HealthAppCase", "launchHealthApp uri: $uri")
            val it = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri)
            ).apply {
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Throws when no installed app handles the link, and the catch then sends the user to
            // the store listing.
            context.startActivity(it)
        } catch (e: Exception) {
            AppLog.d("HealthAppCase", "try open Health App failed2")
            openPlayStore(context)
        }
    }

    /**
     * 获取跳转健康应用时附带的数据，出错时返回空字符串
     */
    fun hasHealthAppAccount(userID: String): Observable<String> {
        return userRepository.fetchAuthCode(userID).onErrorReturnItem("")
            .applySchedulers()
    }

    fun openPlayStore(context: Context) {
        val it = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.example.healthapp")
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(it)
    }

    /**
     * 统计 Banner 用户行为
     */
    fun reportBannerBehavior(behavior: Int, bannerId: String) {
        // Both handlers are empty, so the result is ignored and a failed report is dropped without
        // crashing.
        userRepository.countBannerBehavior(behavior, bannerId).applySchedulers().subscribe(
            {
            },
            {
            }
        )
    }

    /**
     * 统计健康应用用户行为
     */
    fun reportHealthAppBehavior(behavior: Int) {
        val user = userRepository.getFirstOwnerUser()
        // With no owner user, the event is still reported, with an empty user ID.
        val userId = user?.id?.toString() ?: ""

        userRepository.countHealthAppBehavior(behavior, userId).applySchedulers().subscribe(
            {
            },
            {
            }
        )
    }

    /**
     * 出错时返回 0
     */
    fun judgeRegister(): Observable<Int> {
        return userRepository.judgeRegister(BaseApplication.currentUserId()).onErrorReturnItem(0)
            .applySchedulers()
    }


    companion object {

        fun isBikeDownloadEnabled(): Boolean {
            return PreferenceStore.getInstance().getBoolean("TORMENIX_DOWNLOAD_APP_BIKE", false, true)
        }

        /**
         * Writes the same key that isBikeDownloadEnabled reads.
         */
        fun setBikeDownloadEnabled(enabled: Boolean) {
            with(PreferenceStore.getInstance().edit()) {
                putBoolean("TORMENIX_DOWNLOAD_APP_BIKE", enabled)
                apply()
            }
        }

        fun setBannerDownloadEnabled(enabled: Boolean) {
            with(PreferenceStore.getInstance().edit()) {
                putBoolean("TORMENIX_DOWNLOAD_APP_BANNER", enabled)
                apply()
            }
        }
    }
}
