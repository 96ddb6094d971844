package userinfo;

import android.content.Context;
import android.content.Intent;

import com.tormenix.app.user.model.UserModel;

/**
 * The screen of user.UserBindingPresenter (the profile edit / new user screen): told the user to
 * show, and asked for the context, to start a screen and to close itself once the profile is saved.
 */
public interface UserInfoView {

    /** The user to edit: a copy of the current user, or a new user (userType -1). */
    void onUserInfoLoaded(UserModel userModel);

    /** A load or save is about to start. */
    void onLoadingStart();

    Context getContext();

    void startActivity(Intent intent);

    void finish();

    /** The user was saved and the chosen scale bound to it. */
    default void onBindSuccess() {
    }
}
