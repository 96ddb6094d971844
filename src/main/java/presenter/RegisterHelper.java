package presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;

import message.MessageHelper;
import register.RegisterView;
import repository.LoginRepository;
import upload.UploadManager;
import userdata.UserDataLoader;

/**
 * Signs up a user whose profile was entered before the account: a newly picked avatar is uploaded
 * first, then the account is registered with the profile and logged in (LoginRepository.login), the
 * user's data is loaded and the main screen opens as a new task. Refusals and network failures are
 * shown by the observer. (FromUserRegisterActivity, where the owner stays logged in, registers through
 * viewmodel.UserViewModel.registerFromUser instead.)
 */
public class RegisterHelper {

    RegisterView view;
    LoginRepository loginRepository = new LoginRepository();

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
        String areaCode = context.getResources().getConfiguration().locale.getCountry();
        loginRepository.login(user, password, user.registerType, areaCode, user.sellFlag)
                .subscribe(new ContextObserver<JsonObject>(context) {
                    @Override
                    public void onNext(JsonObject answer) {
                        PreferenceStore.getInstance().edit()
                                .putBoolean("KEY_REMIND_PSD", true)
                                .putString("KEY_ACCOUNT_PSD", password)
                                .commit();
                        if (answer.has("id")) {
                            UserDataLoader.INSTANCE.loadUser(answer.get("id").getAsLong(), true, 0);
                        }
                    }

                    @Override
                    public void onComplete() {
                        MessageHelper.INSTANCE.refresh();
                        Intent intent = MainActivity.newIntent(context, true, true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                });
    }
}
