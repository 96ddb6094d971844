package requestfactory;

import com.tormenix.app.user.model.UserModel;

import request.RegisterRequest;

/** Builds the requests of the register screen. */
public final class RequestFactory {

    private RequestFactory() {
    }

    /** A registration of user's profile (type 0 until set). */
    public static RegisterRequest createRegisterRequest(UserModel user) {
        return new RegisterRequest(user);
    }
}
