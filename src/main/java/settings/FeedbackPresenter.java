/*
 * Turns feedback responses from FeedbackApi into FeedBackModel lists and reports submit results to
 * a FeedbackView. setView must be called before loadPreviousFeedback or submitFeedback. Both
 * callbacks call methods on the view field, and each BaseObserver is built with whatever view is
 * set when the request is subscribed.
 */
package settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.system.model.FeedBackModel;

import java.util.ArrayList;
import java.util.List;

import contract.FeedbackView;
import remote.FeedbackApi;

public class FeedbackPresenter {

    FeedbackView view;

    FeedbackApi feedbackApi;

    public FeedbackPresenter(){
        feedbackApi = new FeedbackApi();
    }

    /**
     * Maps one feedback JSON object. created_timestamp, file_host and content are read without a
     * presence check, so a record lacking any of them makes Gson's get return null and the
     * following getAs call throw. The optional fields keep their defaults when absent.
     */
    private FeedBackModel toFeedbackModel(JsonObject feedbackData){
        FeedBackModel model = new FeedBackModel();

        model.timeStamp = feedbackData.get("created_timestamp").getAsString();
        model.hosts = feedbackData.get("file_host").getAsString();
        model.content = feedbackData.get("content").getAsString();

        if (feedbackData.has("feedback_id")){
            model.feedBackId = feedbackData.get("feedback_id").getAsLong();
        }

        // paths stays unset when file_paths is missing or empty. Otherwise the elements are copied
        // in order; for example, two entries fill paths[0] and paths[1].
        if (feedbackData.has("file_paths") &&
                feedbackData.getAsJsonArray("file_paths").size() > 0){

            JsonArray array = feedbackData.getAsJsonArray("file_paths");

            model.paths = new String[array.size()];

            for (int i = 0; i < array.size(); i++){
                model.paths[i] = array.get(i).getAsString();
            }
        }

        if (feedbackData.has("email")) {
            model.email = feedbackData.get("email").getAsString();
        }

        if (feedbackData.has("id")){
            model.id = feedbackData.get("id").getAsLong();
        }

        return model;
    }

    public void loadPreviousFeedback(String uid){
        feedbackApi.getPreviousFeedback(uid).subscribe(new BaseObserver<JsonObject>(view) {
            @Override
            public void onNext(JsonObject jsonObject) {

                // The response must contain previous_ary. Each element becomes one model in server
                // order, and an empty array still reaches the view as an empty list.
                JsonArray array = jsonObject.get("previous_ary").getAsJsonArray();

                List<FeedBackModel> models = new ArrayList<>();

                for (JsonElement element : array){
                    models.add(toFeedbackModel(element.getAsJsonObject()));
                }

                view.showPreviousFeedback(models);
            }
        });
    }

    public void setView(FeedbackView view) {
        this.view = view;
    }

    /**
     * Only success reaches the view, and the response body is ignored. Failures are left to
     * BaseObserver.
     */
    public void submitFeedback(String content, String email,String path, int uid){
        feedbackApi.submitFeedback(content, email, path, uid).subscribe(new BaseObserver<JsonObject>(view) {
            @Override
            public void onNext(JsonObject jsonObject) {

                view.onFeedbackSubmitted();
            }
        });
    }
}
