/*
 * Drives the account screens: it checks a registration id before opening the registration flow,
 * and logs a user in, uploading the avatar first when there is one. loginUser is the entry point.
 * It calls loginWithCredentials either at once or from the upload callback. A successful login
 * opens the main screen and saves the account and password in shared preferences, while onNext may
 * start loading user data. setView must be called before loginUser, since the login path reads the
 * view's context.
 */
package presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.base.exception.MyNetworkException;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;
import com.tormenix.app.user.view.activity.RegisterActivity;
import com.tormenix.app.user.view.activity.UpdateWarnActivity;

import java.net.UnknownHostException;

import config.AppConfig;

import device.DeviceHelper;

import message.MessageHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.tormenix.app.base.PreferenceStore;

import register.RegisterView;

import repository.LoginRepository;

import sync.SyncHelper;

import ui.LoginView;

import upload.UploadManager;

import userdata.UserDataLoader;
import repository.UserDataRepository;

import toast.ToastUtils;

import validation.PasswordChecker;

public class AccountPresenter {

    /**
     * The login view; it stays null until setView runs, and goToMain, loginWithCredentials and
     * loginUser all dereference it.
     */
    LoginView view;
    LoginRepository loginRequester = new LoginRepository();
    PreferenceStore preferences = PreferenceStore.getInstance();
    AppConfig config = AppConfig.INSTANCE;
    /**
     * A second LoginRepository, used only for the account check in checkAndRegister.
     */
    LoginRepository accountChecker = new LoginRepository();
    UserDataRepository userRepository = new UserDataRepository();
    DeviceHelper deviceHelper = new DeviceHelper();
    SyncHelper syncHelper = new SyncHelper();

    private boolean loginInProgress = false;

    /**
     * Refreshes messages, then opens the main screen with NEW_TASK and CLEAR_TASK so it becomes
     * the root of a fresh task and the login screens leave the back stack.
     */
    private void goToMain(){
        MessageHelper.INSTANCE.refresh();
        Intent intent = MainActivity.newIntent(view.getContext(),true,true);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.view.navigateTo(intent);
    }


    /**
     * Sends the login request; onNext may load user data, onComplete navigates and saves the
     * credentials, and onError shows a toast.
     */
    private void loginWithCredentials(final UserModel user,final String password,final int sex,final int height){
        // The current locale's country code, e.g. "US" for en_US, is what gets passed as the
        // language argument.
        String languageCode = view.getContext().getResources().getConfiguration().locale.getCountry();
        this.loginRequester.login(user,password,sex,languageCode,height).subscribe(new BaseObserver<JsonObject>(){
            @Override
            public void onComplete () {
                // Navigation is started before the preferences are written; commit() then writes
                // them synchronously inside this callback.
                goToMain();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("login_account",user.email);
                // PasswordChangePresenter reads this flag to decide whether to overwrite the
                // stored password after a change.
                editor.putBoolean("KEY_REMIND_PSD",true);
                editor.putString("KEY_ACCOUNT_PSD",password);
                editor.commit();
            }

            @Override
            public void onError (Throwable e) {
                super.onError(e);
                // Business errors carry a server message worth showing; any other failure gets the
                // generic bad-network text.
                if(e instanceof BizErrorException){
                    ToastUtils.show(view.getContext(),e.getMessage());
                }else {
                    ToastUtils.show(view.getContext(),view.getContext().getString(R.string.bad_network));
                }
            }

            @Override
            public void onNext (JsonObject jsonObject) {
                super.onNext(jsonObject);
                // A response with a "status" member is taken as carrying no user, so nothing is
                // loaded.
                if(jsonObject.has("status")){
                    return;
                }
                // An open_flag of -1 stops before the user data is loaded
                if(jsonObject.has("open_flag") && jsonObject.get("open_flag").getAsInt() == -1){
                    return;
                }
                // Gson's get returns null for a missing member, so a body without "id" throws
                // here.
                long user_id = jsonObject.get("id").getAsLong();
                UserDataLoader.INSTANCE.loadUser(user_id,true,0);
            }
        });
    }


    /**
     * Checks the id with the server, then validates the password locally and opens the next
     * registration screen; it uses the passed RegisterView, not the view field.
     */
    public void checkAndRegister(final String registerid,final String password,final String confirmPassword, RegisterView view){
        accountChecker.checkAccount(registerid).subscribe(new ContextObserver<JsonObject>(view.getContext()){
            @Override
            public void onError (Throwable e) {
                super.onError(e);
                // Business and network errors return without a toast once super.onError has run;
                // every other error shows bad_network.
                if( e instanceof BizErrorException ||
                        e instanceof UnknownHostException ||
                        e instanceof MyNetworkException ||
                        e instanceof NetworkErrorException){
                    return ;
                }else{
                    ToastUtils.show(view.getContext(),view.getContext().getString(R.string.bad_network));
                }

            }

            @Override
            public void onNext (JsonObject jsonObject) {
                Context context = view.getContext();
                if(jsonObject==null) {
                    ToastUtils.show(context,context.getString(R.string.bad_network));
                    return ;
                }
                // Only 20000 continues to the password checks, e.g. 20000 with a valid password
                // but a different confirmPassword shows the inconsistent-password toast; any other
                // code shows the server's status_message.
                int status_code = jsonObject.get("status_code").getAsInt();
                if( status_code == 20000 ){
                    // Despite its name, this is true when the password has illegal characters or
                    // is not well formed, and true blocks registration.
                    boolean isPasswordValid = PasswordChecker.hasIllegalChars(password)|| !PasswordChecker.isWellFormed(password);
                    if(isPasswordValid){
                        ToastUtils.show(view.getContext(),view.getContext().getString(R.string.register_check_password_valid));
                    }else if(!password.equals(confirmPassword)){
                        ToastUtils.show(view.getContext(),view.getContext().getString(R.string.RegisterViewController_passwordIsInconsistent));
                    }else{
                        // The enabled flag chooses UpdateWarnActivity with the register type,
                        // otherwise RegisterActivity; both receive the id and password.
                        if(BaseApplication.isEnabled()){
                            Intent intent = UpdateWarnActivity.newAccountIntent(view.getContext(), registerid, password, UpdateWarnActivity.Companion.getTYPE_REGISTER());
                            view.getContext().startActivity(intent);
                        }else {
                            Intent intent = RegisterActivity.createIntent(view.getContext(), registerid, password);
                            view.getContext().startActivity(intent);
                        }
                    }
                }else{
                    ToastUtils.show(context,jsonObject.get("status_message").getAsString());
                }
            }
        });
    }

    /**
     * A non-empty avatar is uploaded first and the login waits for the upload callback; a null or
     * empty avatar logs in straight away.
     */
    public void loginUser(final UserModel user, final String password, final int sex, final int height){

        if(!TextUtils.isEmpty(user.avatar)){
            UploadManager.INSTANCE.upload(view.getContext(), user.avatar,new Function1<String,Unit>(){

                @Override
                public Unit invoke (String s) {
                    // The avatar path is replaced with the string the upload hands back, so the
                    // login request sends that value.
                    user.avatar = s;
                    loginWithCredentials(user,password,sex,height);
                    // Function1 needs a return value, and null is returned in place of Unit.
                    return null;
                }
            });
        }else{
            loginWithCredentials(user,password,sex,height);
        }
    }


    /**
     * Must be called before loginUser.
     */
    public void setView(LoginView view) {
        this.view = view;
    }
}
