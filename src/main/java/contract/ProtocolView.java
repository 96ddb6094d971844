package contract;

import com.tormenix.app.base.BasePresenter;

/**
 * The registration agreement screen (ProtocolActivity), as its presenter sees it: the presenter
 * shows the agreement in the screen's web view.
 */
public interface ProtocolView extends BasePresenter.BaseView {
}
