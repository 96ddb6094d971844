package presenter;

import contract.RequestView;

/**
 * Presenter of the message screen (RequestActivity). The screen routes the message itself; the
 * presenter keeps the screen it is attached to.
 */
public class RequestPresenter {

    RequestView view;

    public void attach(RequestView view) {
        this.view = view;
    }
}
