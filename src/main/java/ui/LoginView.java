package ui;

import android.content.Context;
import android.content.Intent;

/**
 * A screen that presenter.AccountPresenter registers and logs in from (RegisterActivity): it gives
 * the context for messages and opens the next screen when the account is ready.
 */
public interface LoginView {

    Context getContext();

    void navigateTo(Intent intent);
}
