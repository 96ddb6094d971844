/*
 * Uploads one image file as a multipart form to an endpoint chosen by namespace, authenticating
 * with a per-namespace upload token. Tokens sit in a shared companion table that is seeded from
 * PreferenceStore at construction and refreshed by tokenRequest. uploadImage records the file and
 * listener, then subscribes to createObservable, which runs the request on the io scheduler and
 * delivers on the main thread. A missing token or a 401 response raises TokenInvalidateException,
 * which makes retryWhen fetch a token and try again. The returned key becomes uploadResult, and
 * fullUrl is built from it.
 */
package com.tormenix.app.other.image

import android.text.TextUtils
import config.ApiConfig
import api.ApiConnection
import api.FormBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import logging.AppLog
import observer.DefaultObserver
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.tormenix.app.base.PreferenceStore
import listener.ProgressListener
import upload.ProgressRequestBody
import text.StringUtils

class ImageUploader(val namespace: String = NAME_SPACE_YOLANDA) {

    companion object {
        const val SP_KEY_UPLOAD_TOKEN_NAMESPACE_PREFIX = "sp_key_upload_token_namespace_prefix_"
        const val QI_NIU_NAME_SPACE = "yolanda-oversea-user-avatar"
        const val QI_NIU_OVERSEA_IMG = "oversea-img"
        val QINIU_AVATAR_UPLOAD_URL get() = ApiConfig.BASE_URL + "commons/upload_image.json"
        const val NAME_SPACE_YOLANDA = "yolanda"
        /**
         * Lives in the companion and is keyed by namespace, so every uploader with the same
         * namespace shares one token.
         */
        private val qiniuTokens = Hashtable<String, String>()  //命名空间对应的上传token

        val URL_GET_TOKEN = ApiConfig.BASE_URL + "/api/api/get_qiniu_uptoken.json"
        var qiniuBaseImageUrl = "http://images.example/"
        val QINIU_UPLOAD_URL get() = ApiConfig.BASE_URL + "commons/upload_image.json"
        val QINIU_BABY_BG_UPLOAD_URL get() = ApiConfig.BASE_URL + "commons/upload_image.json"
        var uptoken: String? = null
    }

    class TokenInvalidateException : RuntimeException()

    private val maxRetries = 3  //失败重试的次数
    /**
     * Counts retries across this instance's subscriptions and goes back to zero only after it
     * passes maxRetries.
     */
    private var retryCount = 0  //失败重试计数

    var remoteFilename = ""  //这个是上传文件的名字
    var loggerURL = ""

    lateinit var lastFile: File  //上传的目标文件
    var lastProgressRequestListener: ProgressListener? = null //上传操作流程的listener
    var uploadResult = ""   //这个是发出上传成功消息的时候附带的参数
    /**
     * This is empty until doOnNext stores a key; for example, the key "a.jpg" gives
     * qiniuBaseImageUrl followed by "a.jpg".
     */
    val fullUrl: String
        get() = if (uploadResult.isEmpty()) "" else qiniuBaseImageUrl + uploadResult //这个返回已经上传成功的图片的url
    var disposable: Disposable? = null


    internal var apiConnection: ApiConnection = ApiConnection.create()  //用于获取token

    //是否正在上传
    fun isUploading(): Boolean {
        return disposable != null && !disposable!!.isDisposed
    }

    init {
        // Loading the stored token lets the first upload skip a token request; an empty stored
        // value leaves the table unchanged.
        val token = PreferenceStore.get().getString(SP_KEY_UPLOAD_TOKEN_NAMESPACE_PREFIX + namespace, "", true)
        if (token.isNotEmpty()) {
            qiniuTokens[namespace] = token
        }
    }

    //根据命名空间获取对应的token
    private val tokenRequest by lazy {
        // Built lazily, so one cold Observable is reused and each resubscription from retryWhen
        // posts again. It emits the token without completing, and that emission is what triggers
        // the retried upload.
        Observable.create<String> {
            val params = FormBuilder()
            params.addFormDataPart("upload_type", namespace)
            try {
                val result = apiConnection.post(URL_GET_TOKEN, params)
                if (result == null || result.has("uptoken").not()) {
                    AppLog.log("he", "uptoken为null")
                }
                // If the reply is null or has no uptoken, this read throws, and the catch turns
                // that into onError.
                val token = result["uptoken"].asString
                qiniuTokens[namespace] = token
                val editor = PreferenceStore.get().edit()
                editor.putString(SP_KEY_UPLOAD_TOKEN_NAMESPACE_PREFIX + namespace, token)
                editor.apply()
                // Also copied to the companion's uptoken, which is not keyed by namespace.
                uptoken = token
                it.onNext(token)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLog.error("tokenRequest:" + e.message)
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    //创建Observable
    fun createObservable(): Observable<JsonObject> {
        // Disposes any earlier upload before starting a new one, clearing the field first.
        if (disposable != null) {
            val oldDisposable = disposable
            disposable = null
            if (oldDisposable != null && !oldDisposable.isDisposed) {
                oldDisposable.dispose()
            }
        }
        // Cleared so that fullUrl stays empty until this upload returns a key.
        uploadResult = ""  //这个是上传后得到的返回值，上传成功的标志
        return Observable.create<JsonObject> {
            val oldToken = qiniuTokens[namespace]
            if (oldToken == null || oldToken.isEmpty()) {
                // When thrown inside create, this reaches the subscriber as an error, and
                // retryWhen answers it with a token fetch.
                throw TokenInvalidateException()
            } else {
                val params = FormBuilder()
                params.addFormDataPart("token", oldToken)
                params.addFile("file", lastFile)
                if (!TextUtils.isEmpty(remoteFilename)) {   // 如果自定义了文件名，则save as指定的key
                    params.addFormDataPart("key", remoteFilename)
                }

                val requestBuilder = Request.Builder()
                // loggerURL overrides everything; otherwise QI_NIU_OVERSEA_IMG and
                // QI_NIU_NAME_SPACE use their own getters, and any other namespace uses
                // QINIU_UPLOAD_URL.
                if (StringUtils.isNotEmpty(loggerURL)) {
                    requestBuilder.url(loggerURL)
                } else {
                    if (namespace == QI_NIU_OVERSEA_IMG) {
                        requestBuilder.url(QINIU_BABY_BG_UPLOAD_URL)
                    } else if (namespace == QI_NIU_NAME_SPACE) {  //海外用户头像
                        requestBuilder.url(QINIU_AVATAR_UPLOAD_URL)
                    } else {
                        requestBuilder.url(QINIU_UPLOAD_URL)
                    }
                }

                val requestBody: RequestBody = if (lastProgressRequestListener == null)
                    params.build()
                else
                    ProgressRequestBody(params.build(), lastProgressRequestListener!!)

                val request = requestBuilder.post(requestBody).build()
                try {
                    // Each attempt builds a new client with a 300-second connect timeout.
                    val client = OkHttpClient.Builder()
                            .connectTimeout(300, TimeUnit.SECONDS)
                            .build()
                    val response = client.newCall(request).execute()
                    // The response is closed before the exception so its connection is released
                    // ahead of the retry.
                    if (response.code() == 401) {
                        response.close()
                        throw TokenInvalidateException()
                    }
                    val json = response.body()?.string()
                    // A null or non-object body throws here and arrives as an ordinary error, not
                    // as a token retry.
                    it.onNext(JsonParser().parse(json).asJsonObject)  //主要是拿到key值
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(e)
                }
            }
            // Cleared only when the held upload has already ended, so a request finishing late
            // leaves a newer upload's disposable in place.
            if (disposable?.isDisposed == true) disposable = null
        }.retryWhen {
            // Each error raises retryCount; past maxRetries the counter resets and the error is
            // rethrown. Only TokenInvalidateException leads to another attempt. For example, four
            // 401s in a row give three token fetches, and the fourth error propagates.
            it.flatMap {
                retryCount++
                if (retryCount > maxRetries) {
                    retryCount = 0
                    throw it
                }
                if (it is TokenInvalidateException)
                    tokenRequest
                else
                    Observable.error(it)
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext {
            // A reply without "key" throws here and goes to onError.
            uploadResult = it.get("key").asString  //获取七牛返回的key值
        }
    }


    fun uploadImage(file: File) {
        uploadImage(file, null)
    }

    /**
     * Cancels a running upload and clears the listener and result, so fullUrl returns empty.
     */
    fun reset() {
        uploadResult = ""
        lastProgressRequestListener = null
        if (disposable != null) {
            val oldDisposable = disposable
            disposable = null
            if (oldDisposable != null && !oldDisposable.isDisposed) {
                oldDisposable.dispose()
            }
        }
    }

    fun uploadImage(file: File, progressRequestListener: ProgressListener?): Disposable {
        return uploadImage(file, progressRequestListener, null)
    }

    /**
     * Stores lastFile before subscribing because createObservable reads it on subscribe. Keeping
     * the Disposable lets isUploading and reset reach this upload.
     */
    fun uploadImage(file: File, progressRequestListener: ProgressListener?, observer: Observer<JsonObject>?): Disposable {
        this.lastFile = file
        this.lastProgressRequestListener = progressRequestListener
        val target: Observer<JsonObject> = if (observer == null) DefaultObserver<JsonObject>() else observer
        disposable = createObservable().subscribe(target::onNext, target::onError, target::onComplete)
        return disposable as Disposable
    }

    fun createSubscription(file: File): Disposable {
        return uploadImage(file, null, null)
    }

    /**
     * Reuses the file and listener from the last uploadImage call, so one must have run first;
     * results go to a new DefaultObserver.
     */
    fun reTry() { //重试
        val target: Observer<JsonObject> = DefaultObserver<JsonObject>()
        disposable = createObservable().subscribe(target::onNext, target::onError, target::onComplete)

    }

}
