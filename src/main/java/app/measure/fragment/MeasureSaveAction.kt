/*
 * Callback that saves a measurement through the fragment's presenter, either by the cloud save
 * path or by a local update followed by submission.
 */
package app.measure.fragment

import app.measure.receiver.submitMeasuredData
import com.tormenix.app.measure.model.MeasuredDataModel

internal class MeasureSaveAction(
    private val saveToCloud: Boolean,
    private val fragment: NewMeasureFragment,
    private val model: MeasuredDataModel
) : () -> Unit {
    override fun invoke() {
        if (saveToCloud) {
            fragment.blePresenter.saveMeasuredData(model)
        } else {
            // The local update runs before submitMeasuredData, an extension imported from the
            // receiver package.
            fragment.blePresenter.updateMeasuredData(model, false)
            fragment.blePresenter.submitMeasuredData(model)
        }
    }
}
