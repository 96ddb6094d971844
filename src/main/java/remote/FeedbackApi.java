package remote;

import com.google.gson.JsonObject;

import api.ApiClient;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import network.RequestParams;

/**
 * The feedback calls of the app's server. Each request is sent on the io scheduler when the
 * Observable is subscribed, and the answer arrives on the main thread. A status_code other than
 * 20000 arrives as BizErrorException (see api.ApiClient); an expired session as an
 * IllegalStateException.
 */
public class FeedbackApi {

    public static final String SUBMIT_URL = "feedbacks/submit_feedback.json";
    public static final String LIST_URL = "feedbacks/list_feedback.json";

    /**
     * Sends one feedback.
     *
     * @param content the text
     * @param email   where the answer goes
     * @param paths   the URLs of the uploaded pictures, comma separated ("" for none)
     * @param type    the kind of feedback (0 other, 1 Bluetooth, 2 use, 3 advice, 4 email code)
     */
    public Observable<JsonObject> submitFeedback(String content, String email, String paths, int type) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("email", email);
        params.put("file_paths", paths == null ? "" : paths);
        params.put("feedback_type", type);
        return call(SUBMIT_URL, params, true);
    }

    /**
     * The feedback sent before: previous_ary of {id, feedback_id, content, email,
     * created_timestamp (seconds), file_host, file_paths[]}. With a null or empty uid the server
     * lists the feedback of the logged-in account.
     */
    public Observable<JsonObject> getPreviousFeedback(String uid) {
        RequestParams params = new RequestParams();
        if (uid != null && !uid.isEmpty()) {
            params.put("user_id", uid);
        }
        return call(LIST_URL, params, false);
    }

    private static Observable<JsonObject> call(String url, RequestParams params, boolean post) {
        return Observable.<JsonObject>create(emitter -> {
            JsonObject answer = post ? ApiClient.getInstance().post(url, params)
                    : ApiClient.getInstance().get(url, params);
            if (answer == null) {
                throw new IllegalStateException("session expired");
            }
            emitter.onNext(answer);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
