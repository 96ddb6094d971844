package repository

import android.content.Context
import api.ApiClient
import com.tormenix.app.base.PreferenceStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import network.RequestParams

/**
 * The partner health app the bike notice bar leads to: [setState] reports what the user did with
 * the bar (a behaviour number, for example 3 shown and 2 closed) to the server, and [config] says
 * whether the bar may still offer the partner app's upgrade notices (category "4").
 */
class JumpRepository {

    private var context: Context? = null

    /** Keeps the screen's application context. */
    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** Reports the behaviour in the background; a failure is only logged. */
    fun setState(behavior: Int) {
        Observable.fromCallable {
            val params = RequestParams().putString("behavior", behavior.toString())
            ApiClient.getInstance().post(COUNT_BEHAVIOR, params) ?: Unit
        }.subscribeOn(Schedulers.io())
            .subscribe({ }, { AppLog.warn("JumpRepository", "behaviour $behavior not reported: $it") })
    }

    /**
     * The code the partner app's jump link carries for the user (the account server's auth code,
     * users/get_auth_code.json), on the main thread; a failed request gives an empty code.
     */
    fun jumpUrl(userId: String): Observable<String> =
        UserRepository().fetchAuthCode(userId).onErrorReturnItem("")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Whether the partner app's upgrade notices may show; off once the user closed one. */
    class Config internal constructor() {
        fun isEnabled(): Boolean = PreferenceStore.getInstance().getBoolean(KEY_ENABLED, true, true)

        fun setEnabled(enabled: Boolean) {
            PreferenceStore.getInstance().putBoolean(KEY_ENABLED, enabled, true)
        }
    }

    companion object {
        const val COUNT_BEHAVIOR = "apps/count_health_app_behavior.json"
        private const val KEY_ENABLED = "jump_upgrade_notice_enabled"

        @JvmField
        val config = Config()
    }
}
