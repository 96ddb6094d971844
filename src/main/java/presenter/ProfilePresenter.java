package presenter;

import repository.AccountRepository;

import o0O0OOo.ProfileView;

public class ProfilePresenter {

    ProfileView view;
    AccountRepository repository = new AccountRepository();

    public void setView(ProfileView view) {
        this.view = view;
    }
}
