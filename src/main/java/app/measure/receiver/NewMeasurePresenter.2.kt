/*
 * Declares a presenter typed to MeasureView; its class body is empty.
 */
package app.measure.receiver

import store.MeasureStore

class NewMeasurePresenter : BasePresenter<MeasureView>() {
}
