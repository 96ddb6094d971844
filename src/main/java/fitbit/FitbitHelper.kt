/*
 * Links a Fitbit account and keeps it usable through one shared object. It builds the
 * authorization URI and opens it in a Custom Tab, trades the returned code for tokens, and stores
 * the tokens, user id, token type and an absolute expiry time in PreferenceStore. Each later entry
 * point reloads those values and refreshes the token when it is within an hour of expiry. The
 * resulting token then drives one of three follow-ups: pushing the local profile to the Fitbit
 * user, verifying the token, or uploading weight and body fat readings. Results reach callers as
 * integer Handler messages or through an RxJava Observer. fetchUserInfo and measurementObservable
 * read fitbitUserId and bearer from the shared fields, so those fields must be set before either
 * is called.
 */
package fitbit

import account.FitbitConfig
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import androidx.browser.customtabs.CustomTabsIntent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.AuthCallback
import auth.FitbitAuth
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import dateutil.DateUtils
import java.util.Date
import logging.AppLog
import entity.MeasuredData
import network.Constants
import network.RequestParams
import io.reactivex.Observable
import io.reactivex.Observer
import repository.FitbitRepository
import com.tormenix.app.base.PreferenceStore

/**
 * @description: fitbit帮助类
 */
@SuppressLint("StaticFieldLeak")
object FitbitHelper {

    /**
     * spHelper
     */
    val spHelper: PreferenceStore = PreferenceStore.getInstance()

    /**
     * 授权页面配置
     */
    private lateinit var fitbitConfig: CustomTabsIntent

    /**
     * token
     */
    var accessToken: String? = null

    /**
     * refreshToken
     */
    var refreshToken: String? = null

    /**
     * fitbitUserId
     */
    var fitbitUserId: String = ""

    /**
     * bearer
     */
    var bearer: String = ""

    /**
     * Activity
     */
    lateinit var activity: Activity

    /**
     * 上下文
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    /**
     * 支持的单位
     */
    private val supportedUnits = listOf("METRIC", "en_US", "en_GB")

    /**
     * 设置上下文
     */
    fun setContext(mContext: Context) {
        // The broadcast in the missing-token branches uses only this context; while it is null
        // those branches just log.
        appContext = mContext
    }

    /**
     * get tokens and fetch users info
     */
    fun fitbitGetHeader(code: String, handler: Handler?) {
        // Trades the authorization code for tokens, then chains into fetchUserInfo with the same
        // repository. The handler gets -1 if the exchange or any later step fails, and 1 once the
        // profile step ends.
        val repository = FitbitRepository()
        repository.fetchToken(code).subscribe(object : BaseObserver<JsonObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                handler?.sendEmptyMessage(-1)
            }

            override fun onNext(t: JsonObject) {
                if (t == null) {
                    handler?.sendEmptyMessage(-1)
                    return
                }
                // These assignments overwrite the shared fields, so fetchUserInfo below reads the
                // new user id and token type from them.
                accessToken = t["access_token"].asString
                refreshToken = t["refresh_token"].asString
                fitbitUserId = t["user_id"].asString
                bearer = t["token_type"].asString
                val expiresIn = t["expires_in"].asLong
                AppLog.debug("FITBIT_DEBUG", "fitbitGetHeader--expires_in:$expiresIn")
                val editor = spHelper.edit()
                editor.putString("fit_bit_access_token", accessToken)
                editor.putString("fit_bit_refresh_token", refreshToken)
                editor.putString("FIT_BIT_USERID", fitbitUserId)
                // Each new link also resets the key_measurements_tips_show flag to false.
                editor.putBoolean("key_measurements_tips_show", false)
                editor.putString("FIT_BIT_BEAR", bearer)
                // The expiry is stored as an absolute epoch time in milliseconds. For example,
                // expires_in of 28800 s at time T stores T + 28,800,000, and the refresh checks
                // elsewhere compare against it.
                editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                editor.apply()
                // The fresh token is passed in explicitly because fetchUserInfo's parameter
                // shadows the shared field.
                fetchUserInfo(repository, accessToken!!, handler)
            }

        })
    }

    /**
     * 用户信息
     */
    private fun fetchUserInfo(repository: FitbitRepository, accessToken: String, handler: Handler? = null) {
        // Reads the Fitbit user's weightUnit and heightUnit, then writes the local profile back
        // with those same units. The update therefore leaves the account's unit settings as they
        // were.
        repository.fetchUser(RequestParams(), accessToken, fitbitUserId, bearer)
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    handler?.sendEmptyMessage(-1)
                }

                override fun onNext(t: JsonObject) {
                    if (t != null) {
                        val userUnit = t.getAsJsonObject("user")["weightUnit"].asString
                        val userHeightUnit = t.getAsJsonObject("user")["heightUnit"].asString
                        AppLog.debug("FITBIT_DEBUG", "获取用户信息成功")
                        // Falls back to cachedUser when there is no current user. If neither
                        // exists, the branch below logs and still reports 1, so the link completes
                        // without a profile push.
                        var userInfo = FitbitConfig.currentUser()
                        if (userInfo == null) {
                            userInfo = FitbitConfig.cachedUser()
                        }
                        if (userInfo != null) {
                            val userParams = RequestParams()
                            // Any gender value other than 1 is sent as FEMALE.
                            val userGender = if (userInfo.gender == 1) "MALE" else "FEMALE"
                            val userBirthday = DateUtils.format(userInfo.birthday, "yyyy-MM-dd")
                            val height = userInfo.height
                            userParams.putString("gender", userGender)
                            userParams.putString("birthday", userBirthday)
                            // Height goes out as stored locally and is tagged with the unit Fitbit
                            // reported; no conversion happens here.
                            userParams.putNumber("height", height)
                            userParams.putString("heightUnit", userHeightUnit)
                            userParams.putString("weightUnit", userUnit)
                            repository.updateUser(userParams, accessToken, fitbitUserId, bearer)
                                .subscribe(object : BaseObserver<JsonObject>() {
                                    override fun onError(e: Throwable) {
                                        super.onError(e)
                                        handler?.sendEmptyMessage(-1)
                                    }

                                    override fun onNext(t: JsonObject) {
                                        if (t != null) {
                                            AppLog.debug("FITBIT_DEBUG", "同步用户信息成功")
                                            // The profile was accepted, so the chain ends with the
                                            // success code.
                                            handler?.sendEmptyMessage(1)
                                        } else {
                                            handler?.sendEmptyMessage(-1)
                                        }
                                    }

                                })
                        } else {
                            AppLog.error("FITBIT_DEBUG", "user同步用户信息失败")
                            handler?.sendEmptyMessage(1)
                        }
                    } else {
                        handler?.sendEmptyMessage(-1)
                    }

                }

            })
    }

    /**
     * verifyToken
     */
    private fun verifyToken(accessToken: String, handler: Handler?) {
        // Hands the token to the repository for verification. It reports through its own codes, 2
        // for success and -2 for failure, so a handler can tell it apart from the link chain's 1
        // and -1.
        val repository = FitbitRepository()
        repository.verifyToken(accessToken).subscribe(object : BaseObserver<JsonObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                handler?.sendEmptyMessage(-2)
            }

            override fun onNext(t: JsonObject) {
                if (t != null) {
                    handler?.sendEmptyMessage(2)
                } else {
                    handler?.sendEmptyMessage(-2)
                }
            }

        })
    }


    /**
     * 新授权的获取
     */
    fun authorizationUri(): Uri {
        // Builds an authorization-code request with the client id, response_type=code, the
        // space-separated weight, profile and settings scopes, and the redirect URI the code comes
        // back on. The builder handles the encoding.
        val uri = Uri.parse(Constants.authorizeUrl()).buildUpon()
        uri.appendQueryParameter("client_id", Constants.clientId)
        uri.appendQueryParameter("response_type", "code")
        uri.appendQueryParameter("scope", "weight profile settings")
        uri.appendQueryParameter("redirect_uri", Constants.redirectUri)
        return uri.build()
    }

    /**
     * 新授权的获取
     */
    fun startAuthorization(activity: Activity) {
        // Stores the activity and a new Custom Tabs intent in lateinit fields; reading either
        // before this runs throws UninitializedPropertyAccessException.
        this.activity = activity
        fitbitConfig = CustomTabsIntent.Builder().build()
        // The authorization result goes to a new AuthCallback.
        FitbitAuth.authorize(activity, fitbitConfig, authorizationUri(), AuthCallback())
    }


    /**
     * 刷新用户信息
     */
    fun refreshUserWithValidity() {
        // All four stored values must be non-empty. Otherwise the Fitbit switch is turned off by
        // broadcast (when a context is set) and the method only logs.
        var accessToken = spHelper.getString("fit_bit_access_token", "")
        var refreshToken = spHelper.getString("fit_bit_refresh_token", "")
        var expiresIn = spHelper.getLong("fit_bit_refresh_token_time", 0L)
        fitbitUserId = spHelper.getString("FIT_BIT_USERID", "")
        bearer = spHelper.getString("FIT_BIT_BEAR", "")
        AppLog.debug("FITBIT_DEBUG", "refreshUserWithValidity,expires_in:$expiresIn")
        val repository = FitbitRepository()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && fitbitUserId.isNotEmpty() && bearer.isNotEmpty()) {
            // Refreshes when now is past expiry minus one hour (3,600,000 ms). With expiry stored
            // at 18:00, any call after 17:00 refreshes first; a missing expiry reads as 0, so the
            // refresh branch is taken.
            if (System.currentTimeMillis() > (expiresIn - 60 * 60 * 1000)) {
                AppLog.debug("FITBIT_DEBUG", "refreshUserWithValidity--needRefreshToken")
                // Only onNext is overridden here, so the profile push happens only after a refresh
                // that emits a response.
                repository.refreshToken(refreshToken).subscribe(object : BaseObserver<JsonObject>() {
                    override fun onNext(t: JsonObject) {
                        if (t != null) {
                            AppLog.debug("he", "成功刷新授权")
                            // These assignments go to the locals captured by the callback, not to
                            // the shared accessToken and refreshToken fields.
                            accessToken = t["access_token"].asString
                            refreshToken = t["refresh_token"].asString
                            expiresIn = t["expires_in"].asLong
                            bearer = t["token_type"].asString
                            // The user id and token type, in contrast, update the shared fields
                            // that fetchUserInfo reads.
                            fitbitUserId = t["user_id"].asString
                            val editor = spHelper.edit()
                            editor.putString("fit_bit_access_token", accessToken)
                            editor.putString("fit_bit_refresh_token", refreshToken)
                            editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                            // This path writes only the tokens and expiry; the stored user id and
                            // token type keep their old values. commit writes synchronously before
                            // the profile push starts.
                            editor.commit()
                            // No handler is passed, so the profile push reports nothing to a
                            // caller.
                            fetchUserInfo(repository, accessToken)
                        }
                    }
                })
            } else {
                fetchUserInfo(repository, accessToken)
            }
        } else {
            // DEAL_FITBIT_SWITCH=false tells local listeners to switch the Fitbit link off.
            appContext?.also {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false))
            }
            AppLog.error("refreshUserWithValidity--accessTokenEmpty:${accessToken.isNullOrEmpty()},refreshTokenEmpty:${refreshToken.isNullOrEmpty()},fitbitUserId:$fitbitUserId,bearer:$bearer")
        }
    }

    /**
     * Sends the edited profile (gender, birthday, height) to the linked Fitbit account, refreshing
     * the token first when due: what the profile editors call after a save (same as
     * [refreshUserWithValidity]).
     */
    fun sync() = refreshUserWithValidity()

    /** This object, for Java callers that write `FitbitHelper.instance`. */
    @JvmField
    val instance: FitbitHelper = this

    /** Keeps the user's Fitbit sign-in valid while the Fitbit switch is on (refreshes its token). */
    fun authorize(userId: Long, context: Context) {
        // The refresh and profile push run only while fit_bit_switch is stored as true; it
        // defaults to false.
        setContext(context)
        if (spHelper.getBoolean("fit_bit_switch", false)) refreshUserWithValidity()
    }

    /**
     * The start's data step after [authorize]. The measurements not yet on Fitbit are sent, and
     * marked, by MainPresenter.uploadFitbitData as the main screen resumes right after this, so none
     * is sent here: sending them here as well put each one on Fitbit twice.
     */
    fun syncData(userId: Long, context: Context) {
    }

    /**
     * fitbitUpload
     */
    fun fitbitUploadWithValidity(
        measuredDataList: List<MeasuredData>, weightName: String, fatName: String,
        context: Context, observer: Observer<Pair<JsonObject, MeasuredData>>?
    ) {
        // An empty list returns before preferences or the context are touched.
        if (measuredDataList.isEmpty()) {
            return
        }
        // Also replaces the context used for the broadcast below.
        appContext = context
        var accessToken = spHelper.getString("fit_bit_access_token", "")
        var refreshToken = spHelper.getString("fit_bit_refresh_token", "")
        var expiresIn = spHelper.getLong("fit_bit_refresh_token_time", 0L)
        fitbitUserId = spHelper.getString("FIT_BIT_USERID", "")
        bearer = spHelper.getString("FIT_BIT_BEAR", "")
        AppLog.debug(
            "FITBIT_DEBUG",
            "fitbitUploadWithValidity--expires_in:$expiresIn,fitbitUserId:$fitbitUserId,bearer:$bearer"
        )
        val repository = FitbitRepository()
        // Unlike the other entry points, this check does not require a user id, since uploads pass
        // "-" rather than fitbitUserId to the repository.
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && bearer.isNotEmpty()) {
            // Same one-hour margin before the stored expiry as in refreshUserWithValidity.
            if (System.currentTimeMillis() > (expiresIn - 60 * 60 * 1000)) {
                AppLog.debug("FITBIT_DEBUG", "fitbitUploadWithValidity--needRefreshToken")
                val refreshTokenObservable = repository.refreshToken(refreshToken)
                // On success this path rewrites every stored value, including user id and token
                // type, then uploads each reading with the new token. A refresh error is forwarded
                // to the observer as a single error stream.
                refreshTokenObservable.subscribe({
                    if (it != null) {
                        AppLog.debug("FITBIT_DEBUG", "成功刷新授权")
                        accessToken = it["access_token"].asString
                        refreshToken = it["refresh_token"].asString
                        expiresIn = it["expires_in"].asLong
                        bearer = it["token_type"].asString
                        fitbitUserId = it["user_id"].asString
                        val editor = spHelper.edit()
                        editor.putString("fit_bit_access_token", accessToken)
                        editor.putString("fit_bit_refresh_token", refreshToken)
                        editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                        editor.putString("FIT_BIT_USERID", fitbitUserId)
                        editor.putString("FIT_BIT_BEAR", bearer)
                        editor.commit()
                        // Each reading gets its own subscription to the same observer. The
                        // observer therefore sees onSubscribe and completion once per reading, and
                        // two onNext pairs when body fat is also sent.
                        measuredDataList.forEach { measuredData ->
                            val measureOBS = measurementObservable(
                                repository, accessToken, weightName, measuredData.weight.toFloat(),
                                fatName, measuredData.bodyfat.toFloat(), measuredData.flag == 1, measuredData.timeStamp.toLong())
                            observer.let { observer ->
                                measureOBS.flatMap { jsonObject ->
                                    Observable.just(Pair(jsonObject, measuredData))
                                }.subscribe(observer!!)
                            }
                        }
                    }
                }, { e ->
                    observer?.let { Observable.error<Pair<JsonObject, MeasuredData>>(e).subscribe(it) }
                })
            } else {
                // The token is still inside its window, so each reading is uploaded with the
                // stored token without a refresh.
                measuredDataList.forEach { measuredData ->
                    val measureOBS = measurementObservable(
                        repository, accessToken, weightName, measuredData.weight.toFloat(),
                        fatName, measuredData.bodyfat.toFloat(), measuredData.flag == 1, measuredData.timeStamp.toLong())
                    observer.let { observer ->
                        measureOBS.flatMap { jsonObject -> Observable.just(Pair(jsonObject, measuredData)) }
                            .subscribe(observer!!)
                    }
                }
            }
        } else {
            // The switch is turned off the same way as when refreshUserWithValidity finds no
            // stored link.
            appContext?.also {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false))
            }
            AppLog.error("fitbitUploadWithValidity--accessTokenEmpty:${accessToken.isNullOrEmpty()},refreshTokenEmpty:${refreshToken.isNullOrEmpty()},fitbitUserId:$fitbitUserId,bearer:$bearer")
        }
    }

    /**
     * 刷新token
     */
    fun revokeAuthorization(handler: Handler?) {
        // Brings the stored token up to date the same way refreshUserWithValidity does, then hands
        // it to verifyToken. Missing stored values and a null refresh response both report -2.
        var accessToken = spHelper.getString("fit_bit_access_token", "")
        var refreshToken = spHelper.getString("fit_bit_refresh_token", "")
        var expiresIn = spHelper.getLong("fit_bit_refresh_token_time", 0L)
        fitbitUserId = spHelper.getString("FIT_BIT_USERID", "")
        bearer = spHelper.getString("FIT_BIT_BEAR", "")
        AppLog.debug("FITBIT_DEBUG", "revokeAuthorization--expires_in:$expiresIn")
        val repository = FitbitRepository()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && fitbitUserId.isNotEmpty() && bearer.isNotEmpty()) {
            if (System.currentTimeMillis() > (expiresIn - 60 * 60 * 1000)) {
                AppLog.debug("FITBIT_DEBUG", "revokeAuthorization--needRefreshToken")
                val refreshTokenObservable = repository.refreshToken(refreshToken)
                refreshTokenObservable.subscribe(object : BaseObserver<JsonObject>() {
                    override fun onNext(t: JsonObject) {
                        if (t != null) {
                            AppLog.debug("FITBIT_DEBUG", "成功刷新授权")
                            accessToken = t["access_token"].asString
                            refreshToken = t["refresh_token"].asString
                            expiresIn = t["expires_in"].asLong
                            bearer = t["token_type"].asString
                            fitbitUserId = t["user_id"].asString
                            val editor = spHelper.edit()
                            editor.putString("fit_bit_access_token", accessToken)
                            editor.putString("fit_bit_refresh_token", refreshToken)
                            editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                            editor.commit()
                            // verifyToken gets the refreshed local token, which has already been
                            // written to preferences.
                            verifyToken(accessToken, handler)
                        } else {
                            handler?.sendEmptyMessage(-2)
                        }
                    }
                })
            } else {
                verifyToken(accessToken, handler)
            }
        } else {
            handler?.sendEmptyMessage(-2)
        }
    }

    /**
     * 上传
     */
    private fun measurementObservable(
        repository: FitbitRepository, accessToken: String,
        weightName: String, weight: Float, fatName: String, bodyFat: Float, isManual: Boolean, timeStamp: Long
    ): Observable<JsonObject> {
        // Builds the weight upload and, when the rules below allow, a body fat upload for the same
        // date and time. The caller subscribes to the returned stream.
        val params = RequestParams()
        // timeStamp is treated as epoch milliseconds, and both date and time strings come from
        // that one instant.
        val date = Date(timeStamp)
        val dateString = DateUtils.format(date, "yyyy-MM-dd")
        val timeString = DateUtils.format(date, "HH:mm:ss")
        params.putString("date", dateString)
        params.putString("time", timeString)
        // weightName is both the parameter key and the type argument the repository receives.
        params.putFloat(weightName, weight)
        val weightOBS = repository.uploadMeasurement(params, weightName, accessToken, "-", bearer)
        // Manual entries send weight only.
        return if (isManual) {
            weightOBS
        } else {
            // Body fat goes out only for values from 5 to 75 inclusive. For example, 22.4 sends
            // both uploads, while 0 or 80 sends weight only.
            if (bodyFat !in 5f..75f) {
                weightOBS
            } else {
                val params1 = RequestParams()
                params1.putString("date", dateString)
                params1.putString("time", timeString)
                params1.putFloat(fatName, bodyFat)
                // concat subscribes to the body fat upload only after the weight upload completes,
                // so the weight response is always emitted first.
                Observable.concat(weightOBS, repository.uploadMeasurement(params1, fatName, accessToken, "-", bearer))
            }
        }
    }
}
