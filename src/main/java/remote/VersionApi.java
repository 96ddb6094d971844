package remote;

import com.google.gson.JsonObject;
import com.tormenix.app.main.model.VersionData;

import config.ApiConfig;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import service.VersionService;

/**
 * The app version check of the app's server (apps/check_app_revision.json through
 * service.VersionService). The request is sent on the io scheduler when subscribed; the answer
 * arrives on the main thread.
 */
public class VersionApi {

    private final VersionService service = new VersionService(ApiConfig.retrofit());

    /**
     * Asks whether a revision newer than version is published for the platform.
     *
     * @param version  the installed revision (app_revision)
     * @param appId    the app's id; the answer must be for it when it names one
     * @param platform the platform ("android")
     * @param language the app's language (locale), may be null
     * @return hasNewVersion is true when the answer holds a newer app; appVersion and versionName are
     * its revision, releaseNotes its message, downloadUrl its download link.
     */
    public Observable<VersionData> fetchVersion(String version, String appId, String platform, String language) {
        return service.fetchVersion(version, null, language, platform)
                .map(answer -> toVersionData(answer, appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static VersionData toVersionData(JsonObject answer, String appId) {
        VersionData data = new VersionData();
        JsonObject app = answer != null && answer.has("app") && answer.get("app").isJsonObject()
                ? answer.getAsJsonObject("app") : null;
        if (app == null) {
            return data;
        }
        data.appId = string(app, "app_id");
        if (data.appId != null && appId != null && !data.appId.equalsIgnoreCase(appId)) {
            return new VersionData();
        }
        data.hasNewVersion = true;
        data.appRevision = string(app, "app_revision");
        data.appVersion = data.appRevision;
        data.versionName = data.appRevision;
        data.message = string(app, "message");
        data.releaseNotes = data.message;
        data.downloadUrl = string(app, "download_url");
        data.platform = string(app, "platform");
        data.messageFlag = app.has("message_flag") && app.get("message_flag").getAsInt() == 1;
        data.showFlag = app.has("show_flag") && app.get("show_flag").getAsInt() == 1;
        data.hasAppInfo = true;
        return data;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
