/*
 * Exposes native functions that web pages call through the JS bridge, each forwarding to the
 * HtmlListener supplied at construction. Each bridge method reads string fields from the incoming
 * JBMap, converts them where needed, and hands them to the listener. Permission queries and
 * requests reply to the page through resolve with a JSON object of the form {"enable_status":1} or
 * 0. Lifecycle registrations pass the page's JS callbacks to the listener and resolve at once,
 * while navigateBack finishes the hosting Activity.
 */
package com.tormenix.app.h5.module

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.apkfuns.jsbridge.module.JBCallback
import com.apkfuns.jsbridge.module.JBMap
import com.apkfuns.jsbridge.module.JSBridgeMethod
import com.apkfuns.jsbridge.module.JsStaticModule
import com.google.gson.JsonObject
import com.tormenix.app.h5.view.activity.LocalHtmlActivity
import listener.HtmlListener
import logging.AppLog
/**
 * 提供给H5使用的模块 (用于上报相关的数据)
 */
class ReportModule(private val htmlListener: HtmlListener) : JsStaticModule() {

    /**
     * 获取八电极秤的数据
     */
    @JSBridgeMethod
    fun getEightElectrodeScaleData(
        data: JBMap,
        resolve: JBCallback,
        reject: JBCallback
    ) {
        // toLong throws NumberFormatException if the field is missing its digits or not numeric.
        val user_id = data.getString("user_id").toLong()
        // The page sends seconds; multiplying by 1000 gives milliseconds, so "1700" becomes
        // 1700000.
        val time_stamp = data.getString("time_stamp").toLong() * 1000
        htmlListener.sendReport(user_id, time_stamp, resolve, reject)
    }

    /**
     * 查询系统权限状态
     */
    @JSBridgeMethod
    fun getSystemAuthStatus(data: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = data.getString("type")
        // The listener reports a boolean asynchronously; true is sent to the page as enable_status
        // 1, false as 0.
        htmlListener.checkSystemAuth(type) {
            val obj = JsonObject()
            obj.addProperty("enable_status", if (it) 1 else 0)
            resolve.apply(obj.toString())
        }
    }

    /**
     * Unwraps nested ContextWrapper layers, so an Activity hidden inside wrappers is still
     * detected.
     */
    fun isActivityContext(context: Context?, activityClass: Class<out Activity>): Boolean {
        var currentContext = context

        // 循环解包 ContextWrapper，直到找到目标 Activity 或不再是 ContextWrapper
        while (currentContext is ContextWrapper) {
            // Checked before unwrapping because an Activity is itself a ContextWrapper and would
            // otherwise be skipped.
            if (activityClass.isInstance(currentContext)) {
                return true
            }
            currentContext = currentContext.baseContext
        }

        // 最后检查一次基准 Context 是否为 activityClass 的实例
        return activityClass.isInstance(currentContext)
    }

    /**
     * 返回上一页（关闭当前 Activity）
     */
    @JSBridgeMethod
    fun navigateBack(data: JBMap, resolve: JBCallback, reject: JBCallback) {
        // The wrapper check is only logged; it does not decide whether the page closes.
        AppLog.d("navigateBack lena", "lena " + isActivityContext(this.context, LocalHtmlActivity::class.java))
        this.context.let {
            // Only a context that is directly an Activity is finished; a wrapped one is left open.
            if (it is Activity) {
                it.finish()
            }
        }
    }

    /**
     * 请求跳转页面
     */
    @JSBridgeMethod
    fun navigateTo(data: JBMap, resolve: JBCallback, reject: JBCallback) {
        val path = data.getString("path")
        val params = data.getJBMap("params")
        val pageName = params.getString("pageName")
        val user_id = params.getString("user_id").toLong()
        // Unlike getEightElectrodeScaleData, this time_stamp is passed on unscaled.
        val time_stamp = params.getString("time_stamp").toLong()
        htmlListener.loginRequired(path, pageName, user_id, time_stamp)
    }

    /**
     * 申请请求打开系统权限
     */
    @JSBridgeMethod
    fun requestSystemAuth(data: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = data.getString("type")
        htmlListener.requestSystemAuth(type) {
            val obj = JsonObject()
            obj.addProperty("enable_status", if (it) 1 else 0)
            resolve.apply(obj.toString())
        }
    }

    /**
     * APP进入前台后或返回后台后的回调
     */
    @JSBridgeMethod
    fun registerAppLifeCycleEvent(data: JBMap, resolve: JBCallback, reject: JBCallback) {
        // Either callback may be null when the page omits it; both are passed to the listener as
        // they are.
        val enterForeground: JBCallback? = data.getCallback("onEnterForeground")
        val enterBackground: JBCallback? = data.getCallback("onEnterBackground")

        //监听事件
        htmlListener.setPageCallbacks(enterForeground, enterBackground)
        // Resolves right after registration, before any lifecycle event fires.
        responseOK(resolve)
    }

    /**
     * 当前浏览的页面状态
     */
    @JSBridgeMethod
    fun registerPageLifeCycleEvent(data: JBMap, resolve: JBCallback, reject: JBCallback) {
        val onResume: JBCallback? = data.getCallback("onResume")
        val onPause: JBCallback? = data.getCallback("onPause")

        //监听事件
        htmlListener.setJsCallbacks(onResume, onPause)
        responseOK(resolve)
    }
}
