package register;

import android.content.Context;

/**
 * A screen that asks presenter.AccountPresenter to check a new account (UserRegisterActivity): it
 * gives the context that shows messages and opens the next screen.
 */
public interface RegisterView {

    Context getContext();
}
