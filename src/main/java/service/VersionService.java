package service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app revision check of the app's server (apps/check_app_revision.json). The answer holds
 * debug_flag and, when a newer revision is published, app (message, download_url, message_flag,
 * show_flag, app_revision, app_id, platform).
 */
public class VersionService {

    interface Api {
        @GET("apps/check_app_revision.json")
        Observable<JsonObject> checkAppRevision(@Query("app_revision") String appRevision,
                                                @Query("app_version") String versionName,
                                                @Query("locale") String language,
                                                @Query("platform") String variant);
    }

    private final Api api;

    public VersionService(Retrofit retrofit) {
        this.api = retrofit.create(Api.class);
    }

    /** The newest revision, whatever the installed one is. */
    public Observable<JsonObject> fetchVersion() {
        return api.checkAppRevision(null, null, null, null);
    }

    /** Tells the server the installed revision; app is in the answer only when one is newer. */
    public Observable<JsonObject> fetchVersion(String version, String versionName, String language, String variant) {
        return api.checkAppRevision(version, versionName, language, variant);
    }
}
