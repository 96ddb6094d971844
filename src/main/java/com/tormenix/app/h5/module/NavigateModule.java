/*
 * Serves page-script navigation requests over the JS bridge. navigateBack either opens an activity
 * for a given URI with clear-top and single-top flags, or finishes the top activities of the
 * app-wide list kept by BaseApplication. navigateTo opens an external viewer, closes the current
 * page, starts a custom-scheme route or opens Html5Activity for an H5 URL. Each method replies
 * through the bridge callback with success or code 1003. constructGetParams turns an optional JSON
 * params object into a query string for routed URLs.
 */
package com.tormenix.app.h5.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravanex.jsbridge.util.HttpUtils;
import com.tormenix.app.h5.view.activity.Html5Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.NavigateModuleListener;

import app.h5.H5Config;

import com.tormenix.app.base.BaseApplication;

/**
 *js的页面跳转
 *
 */
public class NavigateModule extends JsStaticModule {
    private JsonParser mJsonParser;
    private NavigateModuleListener navigateModuleListener; // 注入接口

    public NavigateModule(NavigateModuleListener listener) {
        navigateModuleListener = listener;
        mJsonParser = new JsonParser();
    }

    /**
     * Parses obj's toString as JSON, flattens it to string pairs with
     * HttpUtils.constructHttpParams and joins them as key=value. A null obj returns uriStr as is;
     * text that is not a JSON object makes getAsJsonObject throw, which the callers' catch turns
     * into 1003.
     */
    private String constructGetParams(String uriStr,Object obj) {
        String retUrl;
        if (obj!=null) {
            JsonObject jParams = mJsonParser.parse(obj.toString()).getAsJsonObject();
            Map<String, String> map = HttpUtils.constructHttpParams(jParams);
            String getParams = "?";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                getParams += entry.getKey() + "=" + entry.getValue() + "&";
            }
            // 去掉定尾的 "&"
            getParams = getParams.substring(0, getParams.length() - 1);
            // Example: pairs a=1 and b=2 build "?a=1&b=2&", the cut drops the last '&', giving
            // uriStr + "?a=1&b=2". An empty map leaves only "?", which the cut removes, so the URL
            // comes back unchanged.
            retUrl = uriStr + getParams;
        } else {
            retUrl = uriStr;
        }
        return retUrl;
    }
    /**
     * 返回指定页面
     */
    @JSBridgeMethod
    public void navigateBack(JBMap data, final JBCallback callback,final JBCallback error){
            try {
                // A non-empty url takes priority and index is then ignored; otherwise index counts
                // activities back from the top of the list.
                String uri = data.getString("url");
                int index = data.getInt("index");

                if (!TextUtils.isEmpty(uri)) {
                    // 跳转uri里面的app
                    Uri routerUri = Uri.parse( uri );
                    Intent routerRI = new Intent();
                    routerRI.setData( routerUri );
                    // setFlags replaces any earlier flags before addFlags adds the second one;
                    // together CLEAR_TOP and SINGLE_TOP make Android finish activities above an
                    // existing instance of the target and hand it this intent instead of creating
                    // a new one.
                    routerRI.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    routerRI.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                    mContext.startActivity( routerRI);
                } else {
                    // 返回上一级
                    if (index == 0) {
                        // An index of 0 is treated as -1, so the default closes only the top page.
                        index = -1;
                    }

                    // 获取当前activity的堆栈
                    BaseApplication application = BaseApplication.getInstance();
                    List<Activity> list = application.getActivityList();
                    // Example: with 4 activities and index -2, i starts at 2, so entries 2 and 3,
                    // the two on top, are finished. A positive index makes i at least the size and
                    // finishes nothing; an index below minus the size makes list.get throw,
                    // reported as 1003.
                    int i = list.size() + index;
                    List<Activity> finishList = new ArrayList<>();

                    for (; i < list.size(); i++) {
                        finishList.add(list.get(i));
                    }

                    // Activities are gathered before any finish call, so the index walk reads the
                    // list before finishing alters anything.
                    for (Activity activity : finishList) {
                        activity.finish();
                    }
                }

                responseOK(callback);
            } catch (Exception e) {
                e.printStackTrace();
                responseError(callback, 1003);
            }
    }

    /**
     * 打开指定页面
     */
    @JSBridgeMethod
    public void navigateTo(JBMap data, final JBCallback callback,final JBCallback error){
        try {
            String uriStr = data.getString("uri");
            Object objParams = data.get("params");
            int replace = data.getInt("replace");
            int isFullScreen = data.getInt("immersion");
            String defaultTitle = data.getString("defaultTitle");
            int external = data.getInt("external");


            // Checks run in order: external wins over replace, and replace wins over the URI, so
            // replace set to 1 only closes the current page and opens nothing.
            if (external == 1) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(uriStr);
                intent.setData(content_url);
                // ACTION_VIEW with the URI lets the system choose any app that can view it, such
                // as a browser.
                mContext.startActivity(intent);
            } else if (replace == 1) {
                // 关闭当前页面
                Activity currentActivity = (Activity) mContext;
                // Needs mContext to be an Activity; otherwise the cast throws and the caller gets
                // 1003.
                currentActivity.finish();
            } else if (uriStr.startsWith("QUATAZA".toLowerCase())) {
                // 启动其他app页面
                // 拼接传入的参数
                String transferUri = constructGetParams(uriStr, objParams);
                // Reached when uriStr starts with the lowercased "QUATAZA" constant, matched
                // case-sensitively; params are appended as a query string and the URI alone
                // selects the target activity. A null uriStr throws earlier, in that prefix check,
                // and is reported as 1003.
                Uri routerUri = Uri.parse( transferUri );
                Intent routerRI = new Intent();
                routerRI.setData( routerUri );
                mContext.startActivity( routerRI);
            } else {
                //H5 to H5 的跳转

                String url = "";

                // Absolute http or https addresses are used as given and params are not appended;
                // other values are taken as paths under H5Config's base URL, then get the query
                // string.
                if (uriStr.startsWith("http")) {
                    url=uriStr;
                } else {
                    url=H5Config.INSTANCE.getBaseUrl() + uriStr;
                    url = constructGetParams(url, objParams);
                }

                boolean isFull = isFullScreen == 1;
                // immersion equal to 1 asks for full screen in the new Html5Activity.
                mContext.startActivity(Html5Activity.Companion.createIntent(mContext, url, isFull, "", true));
            }

            // Success is sent as soon as the start is requested, not when the page has loaded.
            responseOK(callback);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(callback, 1003);
        }
    }
}
