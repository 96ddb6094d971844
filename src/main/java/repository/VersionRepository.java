/*
 * Checks for app updates and turns the version endpoint's JSON into a VersionData. Both overloads
 * call VersionService.fetchVersion. Inside map, each first sets AppLog's debug mode from
 * debug_flag and switches logging and tracking on, then reads the app object. The no-argument
 * overload needs all four app fields and marks hasAppInfo. The four-argument overload sends
 * version, name, language and variant, treats every field as optional, and also fills revision,
 * app id and platform. Failures while reading the app block are swallowed, so callers receive a
 * VersionData with defaults instead of an error.
 */
package repository;

import com.google.gson.JsonObject;
import com.tormenix.app.main.model.VersionData;

import base.BaseRepository;

import config.ApiConfig;

import logging.AppLog;

import service.VersionService;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

public class VersionRepository extends BaseRepository {

    /**
     * Created per repository from ApiConfig.retrofit().
     */
    private VersionService versionService = new VersionService(ApiConfig.retrofit());

    public Observable<VersionData> checkUpdate() {
        return applySchedulers(versionService.fetchVersion().map(new Function<JsonObject, VersionData>() {
            @Override
            public VersionData apply(JsonObject jsonObject) {
                // Becomes true only when app is a JSON object. A missing app, a string or a JSON
                // null leaves it false and the result empty.
                boolean needUpdate = false;
                // 初始化日志设置
                if (jsonObject != null && jsonObject.has("debug_flag") && jsonObject.get("debug_flag").getAsInt() == 1) {
                    // Debug mode follows debug_flag == 1. A missing flag or a null response turns
                    // it off, while a non-numeric flag throws out of map and the observable
                    // errors.
                    AppLog.setDebugMode(true);
                } else {
                    AppLog.setDebugMode(false);
                }
                // Logging and tracking are enabled for every response that reaches this mapper,
                // whatever its content.
                AppLog.setLoggingEnabled(true);
                AppLog.setTrackingEnabled(true);

                if (jsonObject != null && jsonObject.has("app") && jsonObject.get("app").isJsonObject()){
                    needUpdate =  true;
                }

                VersionData versionData = new VersionData();
                if (needUpdate && jsonObject.getAsJsonObject("app") != null) {
                    try {
                        JsonObject appData = jsonObject.getAsJsonObject("app");
                        // Fields are read in order and a missing one throws. For example, an app
                        // with message and download_url but no message_flag keeps those two
                        // strings, leaves both flags at their defaults and keeps hasAppInfo unset.
                        versionData.message = appData.get("message").getAsString();
                        versionData.downloadUrl = appData.get("download_url").getAsString();
                        versionData.messageFlag = appData.get("message_flag").getAsInt() == 1;
                        versionData.showFlag = appData.get("show_flag").getAsInt() == 1;
                        // This is the last assignment, so hasAppInfo becomes true only when all
                        // four reads succeeded.
                        versionData.hasAppInfo = true;
                    } catch (Exception e) {
                    }
                }
                // The same object is returned whether or not parsing finished, so partial values
                // survive.
                return versionData;
            }
        }));
    }
    public Observable<VersionData> checkUpdate(String version, String versionName, String lang, String variant) {
        // The four arguments are passed to fetchVersion unchanged.
        return applySchedulers(versionService.fetchVersion(version, versionName, lang, variant).map(new Function<JsonObject, VersionData>() {
            @Override
            public VersionData apply(JsonObject jsonObject) {
                // 初始化日志设置
                if (jsonObject != null && jsonObject.has("debug_flag") && jsonObject.get("debug_flag").getAsInt() == 1) {
                    AppLog.setDebugMode(true);
                } else {
                    AppLog.setDebugMode(false);
                }
                AppLog.setLoggingEnabled(true);
                AppLog.setTrackingEnabled(true);

                // A null response, or one without an app object, throws inside this block and
                // yields an empty VersionData. Every field inside app is optional and keeps its default when
                // absent. hasAppInfo is not set here.
                try {
                    VersionData versionData = new VersionData();
                    JsonObject appData = jsonObject.getAsJsonObject("app");
                    // The has() checks skip absent keys, but a present key of the wrong type still
                    // throws. For example, a message_flag of "yes" makes getAsInt fail.
                    if (appData.has("message")) {
                        versionData.message = appData.get("message").getAsString();
                    }
                    if (appData.has("download_url")) {
                        versionData.downloadUrl = appData.get("download_url").getAsString();
                    }
                    if (appData.has("message_flag")) {
                        versionData.messageFlag = appData.get("message_flag").getAsInt() == 1;
                    }
                    if (appData.has("show_flag")) {
                        versionData.showFlag = appData.get("show_flag").getAsInt() == 1;
                    }
                    if (appData.has("app_revision")) {
                        versionData.appRevision = appData.get("app_revision").getAsString();
                    }
                    if (appData.has("app_id")) {
                        versionData.appId = appData.get("app_id").getAsString();
                    }
                    if (appData.has("platform")) {
                        versionData.platform = appData.get("platform").getAsString();
                    }
                    return versionData;
                } catch (Exception e) {
                    // A fresh object is returned here, so fields read before the failure are
                    // dropped. The no-argument overload behaves differently and keeps them.
                    return new VersionData();
                }
            }
        }));
    }
}
