package mvp

import com.tormenix.app.base.BasePresenter

/** The trend screen (trend.TrendFragment: weight and girth charts) as its presenter sees it. */
interface TrendView : BasePresenter.BaseView
