package app.lorvetor

import com.tormenix.app.base.BasePresenter

/**
 * Adds nothing to BaseView; PeltaRoPresenter uses it as its view type.
 */
interface SimpleMeasureView : BasePresenter.BaseView
