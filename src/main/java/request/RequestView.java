package request;

import android.content.Context;

/**
 * A step of account retrieval that sends its answers with retrievemvp.RetrievePresenter.sendRequest
 * (RetrieveStepFirstActivity, RetrieveStepFourActivity).
 */
public interface RequestView {

    /** The context for the presenter's toasts. */
    Context getRequestContext();

    /** The server accepted the step. */
    void onRequestSuccess();
}
