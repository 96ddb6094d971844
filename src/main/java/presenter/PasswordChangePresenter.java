package presenter;

import com.tormenix.app.R;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;

import prefs.AppPreferences;

import repository.AccountRepository;

import ui.ChangePasswordView;

import util.ToastUtil;

public class PasswordChangePresenter {

    ChangePasswordView view;
    AccountRepository repository = new AccountRepository();

    public void changePassword(final String account, final String password){
        this.repository.changePassword(account,password).subscribe(new ContextObserver<Boolean>(this.view){
            @Override
            public void onComplete () {
                super.onComplete();
                ToastUtil.show(view.getContext(),view.getContext().getString(R.string.change_data));
                boolean remind_password = AppPreferences.getInstance().getBoolean("KEY_REMIND_PSD",false,true);
                if(remind_password){
                    AppPreferences.getInstance().edit().putString("KEY_ACCOUNT_PSD",password).apply();
                }

                view.finish();
            }

            @Override
            public void onError (Throwable e) {
                super.onError(e);
                if(e instanceof BizErrorException){
                    ToastUtil.show(view.getContext(),e.getMessage());
                }
            }
        });
    }

    public void setView(ChangePasswordView view){
        this.view = view;
    }
}
