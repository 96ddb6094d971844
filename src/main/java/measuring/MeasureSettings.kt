package measuring

import actions.AppActions
import app.measure.receiver.ContextKeeper
import android.content.Intent
import broadcast.LocalBroadcaster
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.user.model.UserModel
import entity.MeasureEntity
import logging.AppLog
import measuredata.MeasuredDataDao
import java.util.Date

/**
 * The last steps of a measurement on the measure screen: [finalHandleFatMeasureResult] gives a
 * reading to its user, [onShowMeasureFinish] ends the measurement. The session remembers for
 * which users the result has been worked out ([isCalculated]).
 *
 * Body-composition values are not worked out here: the scale's body algorithm is not part of the
 * app, so a reading keeps its weight (and impedance) only.
 */
class MeasureSettings {

    /**
     * Ends the measurement whose readings are [measureResult] (newest first): the screens that
     * listen for "broadcast_measure_finish" (the measure tab, the measuring screens) update. With
     * [isKnownUser] the readings belong to the user [userId] (0 otherwise); [needOpeationService]
     * is true when the measuring screen closes by itself.
     */
    fun onShowMeasureFinish(
        measureResult: List<MeasureEntity>,
        needOpeationService: Boolean,
        isKnownUser: Boolean,
        userId: Long
    ) {
        AppLog.d("MeasureSettings", "measure finish: ${measureResult.size} readings, known=$isKnownUser, user=$userId, auto=$needOpeationService")
        LocalBroadcaster.getInstance(ContextKeeper.appContext()).sendBroadcast(Intent("broadcast_measure_finish"))
    }

    /**
     * Gives the reading [model] to [user]: a reading with a weight is stored as the user's
     * measurement (at its time, or now when it has none). The result then counts as worked out
     * for the user; with [notify], when a reading was stored, the screens showing the user's data
     * reload (AppActions.userDataChanged with the user's id).
     */
    fun finalHandleFatMeasureResult(model: MeasureEntity, user: UserModel, notify: Boolean) {
        if (model.weight > 0f) {
            val measured = MeasuredDataModel()
            measured.userId = user.id
            measured.weight = model.weight
            measured.timeStamp = if (model.timestamp > 0) model.timestamp else Date().time
            MeasuredDataDao.insert(measured)
        }
        setCalculated(user.id, true)
        if (notify && model.weight > 0f) {
            val intent = Intent(AppActions.userDataChanged())
            intent.putExtra("key_user_id", user.id)
            LocalBroadcaster.getInstance(ContextKeeper.appContext()).sendBroadcast(intent)
        }
    }

    companion object {
        private val calculated = HashSet<Long>()

        /** Whether the result of the running measurement was worked out for the user [userId]. */
        @JvmStatic
        fun isCalculated(userId: Long): Boolean = synchronized(calculated) { userId in calculated }

        @JvmStatic
        fun setCalculated(userId: Long, value: Boolean) {
            synchronized(calculated) { if (value) calculated.add(userId) else calculated.remove(userId) }
        }
    }
}
