/*
 * Checks a verification code through VerifyApi and tells the attached VerifyView when it passes.
 * Business errors are shown with their own message, and any other failure with the bad-network
 * text.
 */
package presenter;

import com.tormenix.app.R;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;

import toast.ToastUtils;

import ui.VerifyView;

import data.VerifyApi;

public class VerifyPresenter {

    VerifyView view;

    VerifyApi verifyApi = new VerifyApi();

    public void verify(String code) {
        // The observer takes view.getContext() as soon as verify is called. If setView has not run
        // first, this line throws a NullPointerException.
        verifyApi.checkCode(code).quataza0Ofitindexfitindexo(new ContextObserver<Object>(view.getContext()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));
                }
            }

            @Override
            public void onNext(Object msgEntity) {
                view.onVerified();
            }
        });
    }

    public void setView(VerifyView view) {
        this.view = view;
    }

}
