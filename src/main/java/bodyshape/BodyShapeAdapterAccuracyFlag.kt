/*
 * Reports whether MeasureSettings enables its current mode, as a Boolean.
 */
package bodyshape

import settings.MeasureSettings

object BodyShapeAdapterAccuracyFlag : () -> Boolean {
    override fun invoke(): Boolean {
        return MeasureSettings.isEnabled(MeasureSettings.currentMode)
    }
}
