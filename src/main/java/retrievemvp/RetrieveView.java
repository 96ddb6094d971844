package retrievemvp;

import android.content.Context;

/**
 * A step of account retrieval that sends its answers with RetrievePresenter.navigate
 * (RetrieveStepSecondActivity, RetrieveStepThirdActivity).
 */
public interface RetrieveView {

    /** The context for the presenter's toasts. */
    Context context();

    /** The server accepted the step: the next one opens. */
    void goToNextStep();
}
