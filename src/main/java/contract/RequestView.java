package contract;

import com.tormenix.app.base.BasePresenter;

/**
 * The message screen with Cancel and Look buttons (RequestActivity), as its presenter sees it.
 */
public interface RequestView extends BasePresenter.BaseView {
}
