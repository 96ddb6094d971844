/*
 * Holds a ProfileView and an AccountRepository; setView stores the view, and no request is made
 * here.
 */
package presenter;

import repository.AccountRepository;

import user.ProfileView;

public class ProfilePresenter {

    ProfileView view;
    AccountRepository repository = new AccountRepository();

    public void setView(ProfileView view) {
        this.view = view;
    }
}
