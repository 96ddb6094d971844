/*
 * View contract that receives a batch of MeasureSoundModel entries through one callback.
 */
package contract

import com.tormenix.app.base.BaseContract
import com.tormenix.app.system.model.MeasureSoundModel
import java.util.ArrayList

interface MeasureSoundCallback :
    BaseContract.BaseView {
    fun onMeasureSoundsReceived(sounds: ArrayList<MeasureSoundModel>)
}
