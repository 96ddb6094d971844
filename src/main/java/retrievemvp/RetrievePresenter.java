package retrievemvp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import request.RequestView;
import toast.ToastUtils;

/**
 * Account retrieval for users who can no longer use their email's reset code: they prove the
 * account is theirs with what they know of it, in four steps sent to the server
 * (users/retrieve_account.json): 0 email and account name (the server answers a retrieve_token
 * that the later steps send), 1 gender, birthday and height, 2 weight, 3 the new password
 * (encoded, secure_flag 1), which the server sets only when the answers match the account.
 * A step the server accepts is passed to the screen (RetrieveView.goToNextStep or
 * RequestView.onRequestSuccess); a refusal is toasted with the server's message.
 * (RetrieveStepFirst/FourActivity import this class as request.RequestHelper, with
 * RetrieveParam as request.RequestParam.)
 */
public class RetrievePresenter {

    static final String KEY_TOKEN = "key_retrieve_token";

    private final RetrieveView retrieveView;
    private final RequestView requestView;
    private Disposable running;

    public RetrievePresenter(RetrieveView view) {
        this.retrieveView = view;
        this.requestView = null;
    }

    public RetrievePresenter(RequestView view) {
        this.retrieveView = null;
        this.requestView = view;
    }

    /** Sends the answers of a step; the next step opens when the server accepts them. */
    public void navigate(int step, List<RetrieveParam> params) {
        send(step, params);
    }

    /** Same as navigate, under the name the first and last step use. */
    public void sendRequest(int step, List<RetrieveParam> params) {
        send(step, params);
    }

    private void send(final int step, List<RetrieveParam> params) {
        if (running != null && !running.isDisposed()) {
            return;
        }
        final PreferenceStore store = PreferenceStore.getInstance();
        Map<String, String> fields = new HashMap<>();
        fields.put("step", String.valueOf(step));
        if (step > 0) {
            String token = store.getString(KEY_TOKEN, "", true);
            fields.put("retrieve_token", token == null ? "" : token);
        }
        if (step == 3) {
            fields.put("secure_flag", "1");
        }
        for (RetrieveParam param : params) {
            if (param != null && param.key != null) {
                fields.put(param.key, param.value == null ? "" : param.value);
            }
        }
        running = ApiClient.service.retrieveAccount(fields)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    running = null;
                    if (!isOk(answer)) {
                        String message = text(answer, "status_message");
                        toast(TextUtils.isEmpty(message) ? null : message);
                        return;
                    }
                    if (step == 0) {
                        store.edit().putString(KEY_TOKEN, text(answer, "retrieve_token")).apply();
                    } else if (step == 3) {
                        store.edit().remove(KEY_TOKEN).apply();
                    }
                    if (retrieveView != null) {
                        retrieveView.goToNextStep();
                    } else if (requestView != null) {
                        requestView.onRequestSuccess();
                    }
                }, error -> {
                    running = null;
                    toast(null);
                });
    }

    private Context context() {
        if (retrieveView != null) return retrieveView.context();
        if (requestView != null) return requestView.getRequestContext();
        return null;
    }

    /** The message, or bad_network when there is none. */
    private void toast(String message) {
        Context context = context();
        if (context == null) return;
        if (message == null) {
            ToastUtils.show(context, R.string.bad_network);
        } else {
            ToastUtils.show(context, message);
        }
    }

    private static boolean isOk(JsonObject answer) {
        return answer != null && answer.has("status_code") && answer.get("status_code").getAsInt() == 20000;
    }

    private static String text(JsonObject object, String key) {
        if (object == null || !object.has(key)) return null;
        JsonElement element = object.get(key);
        return element.isJsonNull() ? null : element.getAsString();
    }
}
