package contract;

import com.tormenix.app.base.BasePresenter;
import com.tormenix.app.system.model.FeedBackModel;

import java.util.List;

/**
 * The view of the feedback screens (feedback.FeedBackPresenter): the user's past feedback, and
 * the news that a new one was sent.
 */
public interface FeedBackView extends BasePresenter.BaseView {

    /** The user's feedback records, oldest first, as the server keeps them. */
    void onFeedBackList(List<FeedBackModel> list);

    /** The server has stored the feedback just sent. */
    void onSendSuccess();
}
