package contract;

import android.app.Activity;
import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.base.BasePresenter;

import toast.ToastUtils;

/**
 * The change-password screen as its presenter sees it. The answers have a default handling: a
 * changed password is confirmed and closes the screen, a refused one shows the server's message.
 */
public interface ModifyPasswordView extends BasePresenter.BaseView {

    default void onPasswordModified() {
        Context context = getContext();
        ToastUtils.show(context, R.string.modify_password_success);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    default void onPasswordModifyFailed(String message) {
        ToastUtils.show(getContext(), message);
    }
}
