/*
 * Changes an account's password through AccountRepository and reports back on a ChangePasswordView
 * set by setView. On success it shows a toast, replaces the stored password only when the remember
 * flag saved at login is on, and closes the view; business errors appear as toasts.
 */
package presenter;

import com.tormenix.app.R;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;

import com.tormenix.app.base.PreferenceStore;

import repository.AccountRepository;

import ui.ChangePasswordView;

import toast.ToastUtils;

public class PasswordChangePresenter {

    ChangePasswordView view;
    AccountRepository repository = new AccountRepository();

    public void changePassword(final String account, final String password){
        // The observer is built from the view field, so setView must come first.
        this.repository.changePassword(account,password).subscribe(new ContextObserver<Boolean>(this.view){
            @Override
            public void onComplete () {
                super.onComplete();
                ToastUtils.show(view.getContext(),view.getContext().getString(R.string.change_data));
                // Keeps the saved copy in step with the new password; apply() writes it
                // asynchronously.
                boolean remind_password = PreferenceStore.getInstance().getBoolean("KEY_REMIND_PSD",false,true);
                if(remind_password){
                    PreferenceStore.getInstance().edit().putString("KEY_ACCOUNT_PSD",password).apply();
                }

                view.finish();
            }

            @Override
            public void onError (Throwable e) {
                super.onError(e);
                // Only business errors produce a toast from this method.
                if(e instanceof BizErrorException){
                    ToastUtils.show(view.getContext(),e.getMessage());
                }
            }
        });
    }

    public void setView(ChangePasswordView view){
        this.view = view;
    }
}
