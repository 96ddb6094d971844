/*
 * Checks for published app updates and passes the result to an attached GoalContract view. The
 * five-argument checkVersion shows an upgrade dialog when the server reports a new version that
 * differs from the one stored under "key_newer_version". The no-argument checkVersion stores a
 * newer version together with a flag, then tells the view whether an update exists. As a local
 * broadcast receiver it handles "action_new_version" by pushing the stored flag to the view. A
 * view must be attached before the first register or unregister, because the broadcast manager is
 * built lazily from the view's context.
 */
package settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.domain.base.exception.BizErrorException
import com.tormenix.app.domain.base.exception.MyNetworkException
import com.tormenix.app.main.model.VersionData
import app.girth.dialog.UpgradeDialog
import com.tormenix.app.base.PreferenceStore
import toast.ToastUtils
import manager.AppManager
import contract.GoalContract
import remote.VersionApi
import config.AppConfig

class VersionReceiver : BroadcastReceiver() {

    private var view: GoalContract? = null

     private val versionApi: VersionApi by lazy {
        VersionApi()
    }
    val spHelper: PreferenceStore by lazy {
        PreferenceStore.getInstance()
    }
    val localBroadcast: LocalBroadcastManager by lazy {
        // This is evaluated once, on first use, and throws if no view is attached at that moment.
        // After that the manager is kept even after detachView.
        LocalBroadcastManager.getInstance(view?.context!!)
    }

    fun unregister() {
        localBroadcast.unregisterReceiver(this)
    }

   fun register() {
        val filter = IntentFilter()
        filter.addAction("action_new_version")
        localBroadcast.registerReceiver(this, filter)
    }

    fun attachView(t: GoalContract) {
        view = t
    }

    fun detachView() {
        view = null
    }

    /**
     * This is plain string inequality, not an ordering. "1.2.0" against "1.10.0" returns true, and
     * so does a server version lower than the stored one.
     */
    fun isDifferentVersion(old: String, new: String): Boolean {
        return old != new
    }

    fun checkVersion(version: String, id: String, platform: String,configName:String?, backgroundColor: Int) {
        versionApi.fetchVersion(version, id, platform,configName).subscribe(object : BaseObserver<VersionData>() {
            override fun onNext(versionData: VersionData) {
                // Reads the version saved by the no-argument checkVersion. When nothing usable is
                // stored, the result is null and the fallback on the next line applies.
                val localVersionData: VersionData? = Gson().fromJson(
                    spHelper.getString(
                        "key_newer_version",
                        ""
                    ), VersionData::class.java
                )
                // With no stored data the server version is compared with "1.19.1". A server
                // reporting exactly "1.19.1" with hasNewVersion set therefore shows no dialog.
                val lastVersion = if (localVersionData != null) localVersionData.appVersion else "1.19.1"
                if (versionData.hasNewVersion && isDifferentVersion(lastVersion, versionData.appVersion)) {
                    // The dialog is attached to whichever activity AppManager reports as current,
                    // not to the view's context.
                    UpgradeDialog(AppManager.currentActivity(), versionData, backgroundColor).show()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // BizErrorException shows the "already latest" toast and MyNetworkException shows
                // the bad-network toast. Any other error gets only the base handling from
                // super.onError.
                if (e is BizErrorException) {
                    ToastUtils.show(
                        view?.context,
                        view?.context?.resources?.getString(R.string.version_is_latest)
                    )
                } else if (e is MyNetworkException) {

                    ToastUtils.show(
                        view?.context,
                        view?.context?.getString(R.string.bad_network)
                    )
                }

            }
        })
    }

    /**
     * The about screen's check: asks whether a revision newer than this build (AppConfig.VERSION_NAME)
     * is published and tells the view through onEnabledChanged. A newer one is stored the way the
     * update dialog reads it ("key_newer_version", "key_new_version").
     */
    fun checkVersion() {
        // Sends this build's version name, a null id, the platform "android" and the value stored
        // under "sp_key_language" as the config name.
        versionApi.fetchVersion(AppConfig.VERSION_NAME, null, "android", spHelper.getString("sp_key_language", ""))
            .subscribe(object : BaseObserver<VersionData>() {
                override fun onNext(versionData: VersionData) {
                    if (versionData.hasNewVersion) {
                        // Only a positive result writes anything. A false result leaves any
                        // earlier "key_new_version" flag and stored version in place.
                        spHelper.editor().putString("key_newer_version", Gson().toJson(versionData))
                            .putBoolean("key_new_version", true).apply()
                    }
                    view?.onEnabledChanged(versionData.hasNewVersion)
                }
            })
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only "action_new_version" is handled, matching the single action that register() adds to
        // the filter.
        if (intent!!.action == "action_new_version") {
            view?.onEnabledChanged(
                spHelper.getBoolean(
                    "key_new_version",
                    false, true
                )
            )
        }
    }
}
