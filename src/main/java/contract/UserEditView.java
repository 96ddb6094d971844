package contract;

import com.tormenix.app.base.BasePresenter;
import com.tormenix.app.user.model.UserModel;

/**
 * The screen of user.UserSavePresenter (BabyEditActivity): told when the user was saved (on the
 * server when an account is logged in, else on this device) or when saving failed.
 */
public interface UserEditView extends BasePresenter.BaseView {

    void onUserSaved(UserModel userModel);

    /** The server refused the user or could not be reached (already toasted). */
    default void onSaveFailed() {
    }

    /** The user shown was removed (for screens that show one user). */
    default void onUserCleared() {
    }
}
