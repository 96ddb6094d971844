package contracts;

import com.tormenix.app.base.BasePresenter;
import com.tormenix.app.user.model.MessageModel;

import java.util.List;

/** The message centre screen as its presenter (user.MessageCenterPresenter) talks to it. */
public interface MessageCenterView extends BasePresenter.BaseView {

    /** One more page of messages (may be empty: nothing more). */
    void showMessages(List<MessageModel> messages);

    /** The shown messages changed in place: draw them again. */
    void refreshList();

    /** The messages changed on the server (deleted, marked read): drop the shown ones and load again. */
    void reload();
}
