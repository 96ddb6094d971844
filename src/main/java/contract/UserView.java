package contract;

import com.tormenix.app.user.model.UserModel;

import userinfo.UserInfoView;

/**
 * The register-weight screen as the view of user.UserBindingPresenter: told the user to show,
 * and sent on to the main screen once the user and the found scale are saved.
 */
public interface UserView extends UserInfoView {

    void onUserLoaded(UserModel user);

    /** The user was saved and the scale bound to it. */
    void navigateToMain();

    @Override
    default void onUserInfoLoaded(UserModel userModel) {
        onUserLoaded(userModel);
    }

    @Override
    default void onLoadingStart() {
    }

    @Override
    default void onBindSuccess() {
        navigateToMain();
    }
}
