/*
 * Exposes system-level calls to page script over the JS bridge. getSystemInfo gathers display
 * metrics, device model, app identity, login state from UserRepository and the saved language into
 * one JSON object. sendHttpReq resolves a versioned API endpoint, sends the request through
 * H5RequestApi and relays the JSON result, or error code 1003, to the page's callback once the
 * request completes. The other methods read their arguments inside the same try/catch pattern and
 * reply with an error code when reading fails. The context passed to the constructor is used for
 * toasts and for the progress observer.
 */
package com.tormenix.app.h5.module;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.google.gson.JsonObject;
import com.dravanex.jsbridge.model.ShareBean;
import com.tormenix.app.base.ProgressObserver;
import com.tormenix.app.base.BaseObserver;
import com.yolanda.health.qnbaselibrary.utils.StatusBarUtils;

import logging.AppLog;

import repository.UserRepository;

import http.H5RequestApi;

import toast.ToastUtils;

import settings.LanguageConfig;

import com.tormenix.app.base.PreferenceStore;

import config.ApiConfig;

import org.json.JSONObject;

public class SystemModule extends JsStaticModule {

    private String TAG = "SystemModule";
    private Context mContext;
    /**
     * Queried by getSystemInfo for the is_login flag.
     */
    private UserRepository mUserRepository;

    public SystemModule(Context context) {
        this.mContext = context;
        mUserRepository = new UserRepository();
    }

    /**
     * 获取系统信息
     */
    @JSBridgeMethod
    public void getSystemInfo(JBMap data, final JBCallback callback, final JBCallback error) {
        try {
            // Sizes stay in pixels from the resource DisplayMetrics, except statusBarHeight, which
            // is divided by density below.
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float px2dp = dm.density;
            int statusBar = StatusBarUtils.getStatusBarHeight();

            JSONObject systemInfo = new JSONObject();
            systemInfo.put("pixelRatio", px2dp);//像素
            systemInfo.put("screenWidth", screenWidth);//屏幕宽度
            systemInfo.put("screenHeight", screenHeight);//屏幕高度
            systemInfo.put("windowWidth", screenWidth);////可使用窗口宽度
            // Window height subtracts the status bar in pixels, for example 2340 - 72 = 2268.
            systemInfo.put("windowHeight", (screenHeight - statusBar));//可使用窗口高度
            // Converted to dp: 72 px at density 3.0 gives 24.0.
            systemInfo.put("statusBarHeight", (statusBar / px2dp));//状态栏的高度
            systemInfo.put("navigationBarHeight", 38);//底部导航栏的高度
            systemInfo.put("platform", "android");//客户端平台 ios、andoird
            systemInfo.put("system_type", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);//系统版本
            String model = android.os.Build.MODEL;// 手机型号
            // Falls back to "PC" when Build.MODEL is null.
            systemInfo.put("cellphone_type", model == null ? "PC" : model);
            systemInfo.put("app_id", "QUATAZA");
            systemInfo.put("app_revision", "1.19.1");
            // 1 when UserRepository has an owner user, otherwise 0.
            systemInfo.put("is_login", mUserRepository.hasOwnerUser() ? 1 : 0);
            // The saved language code is read from preferences under sp_key_system_language and
            // mapped by LanguageType.fromCode; lang and country below both come from this one
            // result.
            LanguageConfig.LanguageType locale = LanguageConfig.LanguageType.fromCode(PreferenceStore.getInstance().getString("sp_key_system_language", "", true));

            systemInfo.put("lang", locale.code);
            systemInfo.put("country", locale.locale.getCountry());
            systemInfo.put("jsbridge_version", "1");
            // The whole object goes back in one success reply; any exception while building it
            // sends 1003 instead.
            responseOK(callback, systemInfo);
        } catch (Exception e) {
            Log.d("getSystemInfo","e---"+e.getLocalizedMessage());
            e.printStackTrace();
            responseError(callback, 1003);
        }
    }

    /**
     * 分享
     */
    @JSBridgeMethod
    public void share(JBMap data, final JBCallback callback,final JBCallback error){
        try {
            int content_type = data.getInt("content_type");
            String title = data.getString("title");
            String content = data.getString("content");
            String imgUrl = data.getString("img");

            ShareBean shareBean = new ShareBean();
            // content_type becomes the share type and img becomes the thumbnail URL.
            shareBean.setType(content_type);
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setThumb(imgUrl);

        } catch (Exception e) {
            e.printStackTrace();
            responseError(callback, 1003);
        }
    }


    /**
     * 设置是否启用第三方
     */
    @JSBridgeMethod
    public void connectThirdApp(JBMap data, final JBCallback callback,final JBCallback error){
        try {
            String type = data.getString("type");
            int enable = data.getInt("enable");
        } catch (Exception e) {
            e.printStackTrace();
            responseError(callback, 1301);
        }
    }

    /**
     * 获取第三方列表
     */
    @JSBridgeMethod
    public void getThirdAppStatus(JBMap data, final JBCallback callback,final JBCallback error){
        try {
            String type = data.getString("type");
            JsonObject res = new JsonObject();
        } catch (Exception e) {
            responseError(callback, 1301);
        }
    }


    /**
     * 监听页面onResume和onPause时间的回调
     */
    @JSBridgeMethod
    public void registerLifeCycleEvent(JBMap data, final JBCallback callback,final JBCallback error){
        // Each callback is read by name from data; success is sent only after all three reads
        // return without throwing.
        try {
            JBCallback onResumeCallback = data.getCallback("onResume");
            JBCallback onPauseCallback = data.getCallback("onPause");
            JBCallback onDestroyCallback = data.getCallback("onDestroy");
            responseOK(callback);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(callback, 1003);
        }
    }


   /**
     * 网络请求转接口
     */
   /**
     * name: "sendHttpReq",
     * params: {
     * method: "GET",
     * path: "v1/user/login",
     * version: 2,
     * showTipWhenError: 0,
     * animationType: 0,
     * params
     * }
     */
    @JSBridgeMethod
    public void sendHttpReq(JBMap data, final JBCallback callback,final JBCallback error){
        // Arguments follow the block above: method, path, version, params, animationType and
        // showTipWhenError.
        try {
            String method =  data.getString("method");
            String path =  data.getString("path");
            int version = data.getInt("version");
            // params must already be a JSONObject; any other type makes the cast throw, and the
            // catch replies 1003.
            JSONObject params = (JSONObject) data.get("params");
            int animationType = data.getInt("animationType");
            // Declared final so the anonymous observers below can read it when the reply arrives.
            final int showTipWhenError = data.getInt("showTipWhenError");
            String endPoint = "";

            // version selects the base: 3 gives ApiConfig.BASE_URL_V3 + path, 2 gives BASE_URL_V2
            // + path; for example version 2 with path v1/user/login becomes BASE_URL_V2 +
            // "v1/user/login".
            switch (version) {
                case 3:
                    endPoint = ApiConfig.BASE_URL_V3 + path;
                    break;
                case 2:
                    endPoint = ApiConfig.BASE_URL_V2 + path;
                    break;
            }


            // 根据动画类型选择回调
            switch (animationType) {
                // animationType 1 subscribes a ProgressObserver built with mContext, and 0 a plain
                // BaseObserver; both relay results to the page in the same way.
                case 1:
                    H5RequestApi.INSTANCE.request(method, endPoint, params).
                            subscribe(new ProgressObserver<JsonObject>(mContext) {
                                @Override
                                public void onError(Throwable e) {
                                    // The base handling runs first, then the page gets 1003 and,
                                    // when showTipWhenError is 0, a toast with the error message,
                                    // or an empty string if there is none.
                                    super.onError(e);
                                    AppLog.log(TAG, "错误返回-----" + e.getLocalizedMessage());
                                    responseError(callback, 1003);
                                    if (showTipWhenError == 0) {
                                        ToastUtils.show(mContext, e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
                                    }
                                }

                                @Override
                                public void onNext(JsonObject result) {
                                    super.onNext(result);
                                    AppLog.log(TAG, "成功返回--------" + result.toString());
                                    // The JSON body is passed back as the success payload after it
                                    // is logged.
                                    responseOK(callback, result);
                                }
                            });

                    break;
                case 0:
                    // Same relay as above, using a BaseObserver that takes no context.
                    H5RequestApi.INSTANCE.request(method, endPoint, params).
                            subscribe(new BaseObserver<JsonObject>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    AppLog.log(TAG, "错误返回-----" + e.getLocalizedMessage());
                                    responseError(callback, 1003);
                                    if (showTipWhenError == 0) {
                                        ToastUtils.show(mContext, e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
                                    }
                                }

                                @Override
                                public void onNext(JsonObject result) {
                                    super.onNext(result);
                                    AppLog.log(TAG, "成功返回--------" + result.toString());
                                    responseOK(callback, result);
                                }
                            });
            }
        } catch (Exception e) {
            Log.d("sendHttpReq","e---"+e.getLocalizedMessage());
            e.printStackTrace();
            // This catch covers only reading arguments and subscribing; request failures arrive
            // later through onError.
            responseError(callback, 1003);
        }
    }

    /**
     * 跳转到app market
     */
    @JSBridgeMethod
    public void showAppMarket(JBMap data, final JBCallback callback,final JBCallback error){
        try {
           responseOK(callback);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(callback, 1003);
        }
    }
}
