package contract;

import com.tormenix.app.base.BasePresenter;
import com.tormenix.app.system.model.FeedBackModel;

import java.util.List;

/**
 * The view of settings.FeedbackPresenter: the user's past feedback and the news that a new one
 * was sent.
 */
public interface FeedbackView extends BasePresenter.BaseView {

    void showPreviousFeedback(List<FeedBackModel> models);

    void onFeedbackSubmitted();
}
