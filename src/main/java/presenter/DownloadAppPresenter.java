/*
 * Asks the server for the newest revision and opens the result in whatever app handles the link.
 * download keeps the single pending request in running and clears it in both callbacks. On the
 * main thread, downloadUrl reduces the answer to a URL or null, and open turns that into a VIEW
 * intent.
 */
package presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.R;

import api.ApiClient;
import appinfo.AppInfo;
import contract.ActivityCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import toast.ToastUtils;

/**
 * Opens the download of the newer app: asks the app's server for the newest revision and opens its
 * download_url; without one (or when the server says nothing newer) it opens this app's page in the
 * store. An unreachable server is reported with the bad-network toast.
 */
public class DownloadAppPresenter {

    private ActivityCallback view;
    private Disposable running;

    public void attach(ActivityCallback view) {
        this.view = view;
    }

    public void download(final Context context) {
        // A tap while a request is still pending is ignored. Because both callbacks reset running,
        // the next tap after an answer or an error starts a new request.
        if (running != null && !running.isDisposed()) {
            return;
        }
        // Callbacks are moved to the main thread because they show a toast or start an activity.
        running = ApiClient.service.checkAppRevision(AppInfo.VERSION_CODE, WelcomePresenter.PLATFORM)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    running = null;
                    open(context, downloadUrl(answer));
                }, error -> {
                    running = null;
                    ToastUtils.show(context, R.string.bad_network);
                });
    }

    private static String downloadUrl(JsonObject answer) {
        // A rejected answer, a missing "app" or an "app" that is not an object all give null, and
        // open then falls back to the store page.
        if (!WelcomePresenter.isOk(answer) || !answer.has("app") || !answer.get("app").isJsonObject()) {
            return null;
        }
        JsonElement url = answer.getAsJsonObject("app").get("download_url");
        // A download_url that is absent or JSON null also gives null.
        return url == null || url.isJsonNull() ? null : url.getAsString();
    }

    private static void open(Context context, String url) {
        // TextUtils.isEmpty treats null and "" alike, so an empty download_url also leads to the
        // market URI built from this app's package name.
        Uri uri = TextUtils.isEmpty(url)
                ? Uri.parse("market://details?id=" + context.getPackageName())
                : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.download_app_no_browser);
        }
    }
}
