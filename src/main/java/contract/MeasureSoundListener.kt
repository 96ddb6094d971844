/*
 * View contract receiving a list of MeasureSoundModel entries through a single callback method.
 */
package contract

import com.tormenix.app.base.BaseContract
import com.tormenix.app.system.model.MeasureSoundModel
import java.util.ArrayList

interface MeasureSoundListener :
    BaseContract.BaseView {
    fun onMeasureSoundsReceived(sounds: ArrayList<MeasureSoundModel>)
}
