package presenter

import com.tormenix.app.base.BasePresenter

/** The trend chart screen (chart.NewChartFragment) as its presenter sees it. */
interface ChartView : BasePresenter.BaseView
