package app.lorvetor

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.user.model.UserModel
import measuredata.MeasuredDataDao
import navigation.MeasureNavigator
import users.CurrentUserManager
import java.util.Locale
import java.util.TimeZone

/**
 * Stores a measurement entered by hand (AddMeasureDataFragment) for the current user: weight in
 * kg, body fat in % (0: none) and the measuring time. A time in the future is refused
 * ([isValidTime]); a user can have one measurement per time, so when one is stored at that time
 * already the view is told (showLoading) and nothing is stored. Otherwise the measurement is
 * stored (not uploaded: serverId 0, for the sync to send), the measure screen is told to reload
 * the user's data, and the page closes.
 */
class AddMeasurePresenter(view: AddMeasureView) : BasePresenter<AddMeasureView>(view) {

    /** Whether [time] (ms; 0 = now) may be used: not later than now. */
    fun isValidTime(time: Long): Boolean = time <= System.currentTimeMillis()

    fun submitMeasure(weight: Float, fat: Float, time: Long) {
        val user = CurrentUserManager.currentUser ?: return
        // A measurement without a weight is not stored.
        if (weight <= 0f) return
        if (MeasuredDataDao.find(user.id, time) != null) {
            view.showLoading()
            return
        }
        val model = MeasuredDataModel()
        model.userId = user.id
        model.weight = weight
        model.bodyfat = if (fat > 0f) fat else 0f
        model.timeStamp = time
        model.timeZone = timeZoneText(time)
        model.method = METHOD_MANUAL
        // The manual-entry scale's name and model mark the entry for the index list, report and device lookups.
        DeviceInfoModel.manuallyModel().let { model.scaleName = it.scaleName; model.internalModel = it.internalModel }
        fillUserValues(model, user)
        MeasuredDataDao.insert(model)
        MeasureNavigator.open(view.context, user.id)
        view.closePage()
    }

    companion object {
        /** MeasuredDataModel.method of a weight entered by hand (weight only). */
        const val METHOD_MANUAL = 1

        /**
         * Gives [model] the user's gender, birthday, height and person type, and (when it has no
         * BMI yet) its BMI from its weight and the user's height.
         */
        fun fillUserValues(model: MeasuredDataModel, user: UserModel) {
            model.gender = user.gender
            model.birthday = user.birthday
            model.height = user.height
            model.personType = user.personType
            if (user.height > 0 && model.bmi == 0f) {
                val meters = user.height / 100f
                model.bmi = Math.round(model.weight / (meters * meters) * 10f) / 10f
            }
        }

        /** The device's offset from UTC at [time], as "+08:00". */
        private fun timeZoneText(time: Long): String {
            val offset = TimeZone.getDefault().getOffset(time) / 60000
            val sign = if (offset < 0) "-" else "+"
            val abs = Math.abs(offset)
            return String.format(Locale.US, "%s%02d:%02d", sign, abs / 60, abs % 60)
        }

    }
}
