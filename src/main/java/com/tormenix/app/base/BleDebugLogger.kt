/*
 * Sends BLE log lines to AppLog under the "ble" tag and, when the debug preference is on and a
 * user is present, uploads the log file and reports its URL to the server. uploadLog builds a file
 * name and asks AppLog for an upload that emits the file URL. It then posts an errors_json record
 * on an IO thread and notifies the single registered listener on the main thread.
 */
package com.tormenix.app.base

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import json.GsonUtil as GsonHelper
import logging.AppLog
import logging.BleLogSink
import model.ApiResult as UploadResponse
import api.ApiClient
import network.AppConstants
import network.RequestParams
import com.tormenix.app.base.PreferenceStore
import repository.UserRepository
import uploader.LogUploader
import dateutil.DateUtils
import java.util.Date

object BleDebugLogger : BleLogSink, LogUploader {
    private val userRepository by lazy {
        UserRepository()
    }
    private val apiClient by lazy {
        ApiClient.create()
    }

    /**
     * 上传成功的回调接口
     */
    interface UploadListener {
        fun onUploadSuccess()
    }

    /**
     * 上传成功的监听
     */
    private var listener: UploadListener? = null

    /**
     * Replaces any earlier listener, since only one is held, and nothing here clears it.
     */
    fun setUploadListener(listener: UploadListener) {
        this.listener = listener
    }

    override fun log(log: String) {
        AppLog.log("ble", log)
    }

    override fun logIfNotNull(log: String?) {
        log?.let {
            log(it)
        }
    }

    override fun uploadLog() {
        // Upload only when BLE debugging is switched on
        if (!PreferenceStore.getInstance().getBoolean("key_ble_debug_enable", false)) return
        val user = userRepository.getCurrentUser() ?: return
        var name: String = user.email
        // Falls back to the nickname when the email is empty, so the file name still names the
        // user.
        if (TextUtils.isEmpty(name)) {
            name = user.nickName
        }
        // The timestamp holds a space and colons, and any space in the returned URL is encoded
        // below.
        val fileName = "$name-${AppConstants.LOG_PREFIX}-log-${Build.MODEL}-${DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")}.txt"
        val userId = user.serverId
        val email = user.email
        val errorTime = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")

        val uploadResult = AppLog.createUploadRequest(fileName = fileName, format = "oversea-debug")
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Report the uploaded file's URL to the server
                val uploadFilesData: MutableList<Map<String, String>> = mutableListOf()
                // Only spaces are percent-encoded, so "a b.txt" becomes "a%20b.txt".
                val fileUrl: String = it.replace(" ", "%20")
                val data = HashMap<String, String>()
                data["user_Id"] = userId.toString()
                data["email"] = email
                data["error_appear_at"] = errorTime
                data["file_url"] = fileUrl
                uploadFilesData.add(data)
                // Serializes to a JSON array holding this one string map.
                val errorsJson = Gson().toJson(uploadFilesData)
                return@flatMap Observable.create { emitter: ObservableEmitter<UploadResponse> ->
                    val params = RequestParams()
                    params.put("errors_json", errorsJson)
                    // This blocking post runs on the IO scheduler, and exceptions thrown inside
                    // create reach the subscribe error handler.
                    val jsonObject = apiClient.post(BleLogSink.LOG_UPLOAD_PATH, params)
                    emitter.onNext(GsonHelper.fromJson(jsonObject, UploadResponse::class.java) as UploadResponse)
                    emitter.onComplete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
        // Runs for each emitted response whatever its content, before the subscribe success
        // callback.
        uploadResult.doOnNext {
            listener?.onUploadSuccess()
            AppLog.log("he", "上传蓝牙调试成功")
        }.subscribe({
            AppLog.log("he", "上传蓝牙调试成功")
        }, { t: Throwable ->
            AppLog.log("he", "上传蓝牙调试失败：${t.localizedMessage}")
        })
    }
}
