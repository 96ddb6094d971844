package feedback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.system.model.FeedBackModel;

import java.util.ArrayList;
import java.util.List;

import contract.FeedBackView;
import remote.FeedbackApi;

/**
 * Presenter of the feedback screens (FeedBackActivity, FeedBackNoLoginActivity,
 * FeedBackListActivity): sends a feedback to the app's server and loads the feedback sent before.
 * Attach the view before calling either. Errors reach the user as ContextObserver toasts.
 */
public class FeedBackPresenter {

    private FeedBackView view;
    private final FeedbackApi api;

    public FeedBackPresenter() {
        this(new FeedbackApi());
    }

    public FeedBackPresenter(FeedbackApi api) {
        this.api = api;
    }

    public void attachView(FeedBackView view) {
        this.view = view;
    }

    public FeedBackView getView() {
        return view;
    }

    /** The screen is gone: answers that come after this reach no view. */
    public void detachView() {
        this.view = null;
    }

    /**
     * Sends one feedback; the view hears onSendSuccess once the server has stored it.
     *
     * @param paths the picture URLs, comma separated ("" for none)
     * @param type  the kind of feedback (see presenter.FeedBackPresenter's list)
     */
    public void sendFeedBack(String email, String content, String paths, int type) {
        final FeedBackView target = view;
        api.submitFeedback(content, email, paths, type).subscribe(new ContextObserver<JsonObject>(target) {
            @Override
            public void onNext(JsonObject answer) {
                if (view == target) target.onSendSuccess();
            }
        });
    }

    /**
     * Loads the feedback sent before (null uid: the logged-in account's) and hands it to
     * onFeedBackList in the server's order.
     */
    public void loadFeedBackList(String uid) {
        final FeedBackView target = view;
        api.getPreviousFeedback(uid).subscribe(new ContextObserver<JsonObject>(target) {
            @Override
            public void onNext(JsonObject answer) {
                if (view == target) target.onFeedBackList(toModels(answer));
            }
        });
    }

    /** The models of an answer's previous_ary (empty when it has none). */
    public static List<FeedBackModel> toModels(JsonObject answer) {
        List<FeedBackModel> models = new ArrayList<>();
        if (answer == null || !answer.has("previous_ary") || !answer.get("previous_ary").isJsonArray()) {
            return models;
        }
        for (JsonElement element : answer.getAsJsonArray("previous_ary")) {
            if (element.isJsonObject()) {
                models.add(toModel(element.getAsJsonObject()));
            }
        }
        return models;
    }

    /** One record: {id, feedback_id, content, email, created_timestamp (seconds), file_host, file_paths[]}. */
    public static FeedBackModel toModel(JsonObject o) {
        FeedBackModel model = new FeedBackModel();
        model.id = has(o, "id") ? o.get("id").getAsLong() : 0L;
        model.feedBackId = has(o, "feedback_id") ? o.get("feedback_id").getAsLong() : 0L;
        model.content = has(o, "content") ? o.get("content").getAsString() : "";
        model.email = has(o, "email") ? o.get("email").getAsString() : null;
        model.timeStamp = has(o, "created_timestamp") ? o.get("created_timestamp").getAsString() : null;
        model.hosts = has(o, "file_host") ? o.get("file_host").getAsString() : "";
        if (has(o, "file_paths") && o.get("file_paths").isJsonArray()) {
            JsonArray array = o.getAsJsonArray("file_paths");
            if (array.size() > 0) {
                model.paths = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    model.paths[i] = array.get(i).getAsString();
                }
            }
        }
        return model;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }
}
