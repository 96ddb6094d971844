package request;

import com.tormenix.app.user.model.UserModel;

/**
 * A registration of the profile a user entered on the register screen, sent by
 * requester.RegisterRequester. Type 1 is a local (guest) registration: the profile is kept on this
 * device without an account.
 */
public class RegisterRequest {

    public static final int TYPE_LOCAL = 1;

    private final UserModel user;
    private int type;

    public RegisterRequest(UserModel user) {
        this.user = user;
    }

    public UserModel getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
