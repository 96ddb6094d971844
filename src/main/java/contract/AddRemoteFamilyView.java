package contract;

import com.tormenix.app.base.BasePresenter;

import toast.ToastUtils;

/**
 * The add-remote-family screen as its presenter sees it: told when the server took the request;
 * a refused or failed request shows its message.
 */
public interface AddRemoteFamilyView extends BasePresenter.BaseView {

    void onRequestSent();

    default void onRequestFailed(String message) {
        ToastUtils.show(getContext(), message);
    }
}
