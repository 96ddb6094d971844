/*
 * Relays the scale layer's two local broadcasts to the screens' callbacks. addCallback stores a
 * callback once and marks a measurement as running. On the first call only, it registers the
 * single receiver for both actions on the app context. Each weight broadcast reaches all callbacks
 * present at that moment. The finished-measurement broadcast reaches the callbacks present and
 * then empties the list, so a screen that wants the next measurement must add itself again.
 */
package measure

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.measure.receiver.ContextKeeper
import callback.MeasureCallback
import com.dravanex.scale.model.ScaleMeasuredBean
import com.tormenix.app.measure.model.MeasuredDataModel
import settings.UnitSettings

/**
 * The running measurement for the measuring screens: the screens add a [MeasureCallback] and hear
 * the scale layer's weights (BROADCAST_GET_REAL_TIME_WEIGHT, in kg) and its finished measurement
 * (BROADCAST_GET_REAL_TIME_DATA), the same local broadcasts MeasureReceiver hears.
 */
object MeasureManager {

    private const val ACTION_REAL_TIME_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT"
    private const val EXTRA_WEIGHT = "com.dravanex.scale.constant.EXTRA_WEIGHT"
    private const val ACTION_MEASURED_DATA = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA"
    private const val EXTRA_MEASURED_DATA = "com.dravanex.scale.constant.EXTRA_MEASURED_DATA"

    private val callbacks = ArrayList<MeasureCallback>()
    private var registered = false

    /** Whether a measuring screen is showing a measurement. */
    @JvmStatic
    var isMeasuring = false
        private set

    @JvmStatic
    fun setMeasuring(measuring: Boolean) {
        isMeasuring = measuring
    }

    /** Adds [callback]; it hears the measurement until [removeCallback]. */
    @JvmStatic
    fun addCallback(callback: MeasureCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
        // Adding a callback marks a measurement as running; removeCallback leaves the flag
        // unchanged, and only setMeasuring can clear it.
        isMeasuring = true
        // The flag makes later adds skip registration, so the receiver is registered once however
        // many screens add callbacks.
        if (!registered) {
            registered = true
            LocalBroadcastManager.getInstance(ContextKeeper.appContext()).registerReceiver(
                receiver, IntentFilter().apply {
                    addAction(ACTION_REAL_TIME_WEIGHT)
                    addAction(ACTION_MEASURED_DATA)
                })
        }
    }

    @JvmStatic
    fun removeCallback(callback: MeasureCallback) {
        callbacks.remove(callback)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                ACTION_REAL_TIME_WEIGHT -> {
                    // The extra may be any Number, such as a Float or a Double; a missing or
                    // non-number extra reads as 0.
                    val weight = (intent.extras?.get(EXTRA_WEIGHT) as? Number)?.toFloat() ?: 0f
                    // A copy is walked so that a callback can add or remove callbacks while it is
                    // being told.
                    ArrayList(callbacks).forEach { it.onWeightChanged(weight, UnitSettings.WEIGHT_KG) }
                }
                ACTION_MEASURED_DATA -> {
                    // Without a measurement bean the broadcast is dropped and the callbacks stay
                    // registered.
                    val bean = intent.extras?.get(EXTRA_MEASURED_DATA) as? ScaleMeasuredBean ?: return
                    val model = MeasuredDataModel()
                    model.weight = bean.quatazaOfitindex0Oo0()?.weight?.toFloat() ?: 0f
                    // Only the weight goes into the model. Copying and clearing before notifying
                    // means each callback hears one finished measurement, and a callback that
                    // re-adds itself inside onMeasureFinished stays for the next one.
                    val finished = ArrayList(callbacks)
                    callbacks.clear()
                    finished.forEach { it.onMeasureFinished(model) }
                }
            }
        }
    }
}
