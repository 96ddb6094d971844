package requester;

import com.tormenix.app.user.model.UserModel;

import request.RegisterRequest;
import users.CurrentUserManager;

/**
 * Sends the register screen's registrations. A local (guest) registration (type 1) stores the
 * profile on this device as its owner user (userType 0, accountType 1 local) under local id -1, below
 * every server id (an account's users are stored under their server ids, mapper.UserMapper), and makes
 * it the current user; the screen then opens the main screen. Other types are account registrations,
 * which go through presenter.AccountPresenter, not here.
 */
public class RegisterRequester {

    private RegisterRequest last;

    /** Forgets the registration sent before. */
    public void reset() {
        last = null;
    }

    /** The registration sent last (null after reset). */
    public RegisterRequest getLast() {
        return last;
    }

    public void send(RegisterRequest request) {
        if (request == null || request.getUser() == null) {
            return;
        }
        last = request;
        if (request.getType() != RegisterRequest.TYPE_LOCAL) {
            return;
        }
        UserModel user = request.getUser();
        user.userType = 0;
        user.accountType = 1;
        user.id = -1;
        CurrentUserManager.INSTANCE.saveUser(user);
        CurrentUserManager.INSTANCE.setCurrentUser(user);
    }
}
