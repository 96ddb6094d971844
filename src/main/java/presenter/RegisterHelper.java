package presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;

import register.RegisterView;
import upload.UploadManager;
import viewmodel.UserViewModel;

/**
 * Signs up a user whose profile was entered before the account (FromUserRegisterActivity): a newly
 * picked avatar is uploaded first, then the account is registered from the profile
 * (UserViewModel.registerFromUser, which links a member already on the phone by its id); the owner
 * stays logged in and the main screen shows again. Refusals and network failures are shown by the
 * observer.
 */
public class RegisterHelper {

    RegisterView view;
    UserViewModel userViewModel = new UserViewModel();

    public void attach(RegisterView view) {
        this.view = view;
    }

    public void register(final UserModel user, final String password) {
        if (!TextUtils.isEmpty(user.avatarPath)) {
            UploadManager.INSTANCE.upload(view.getContext(), user.avatarPath, url -> {
                user.avatar = url;
                send(user, password);
                return null;
            });
        } else {
            send(user, password);
        }
    }

    private void send(final UserModel user, final String password) {
        final Context context = view.getContext();
        userViewModel.registerFromUser(user, password).subscribe(new BaseObserver<UserModel>(context) {
            @Override
            public void onComplete() {
                super.onComplete();
                context.startActivity(MainActivity.newTabIntent(context, 0).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
