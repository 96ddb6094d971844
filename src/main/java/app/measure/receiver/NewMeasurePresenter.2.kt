package app.measure.receiver

import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.user.model.UserModel
import java.util.Comparator
import java.util.Date
import measuredata.TimeRecord
import store.MeasureStore
import logging.AppLog
import util.FloatUtils
import com.tormenix.app.base.PreferenceStore
import repository.MeasureRepository
import viewstate.MeasureViewState
import measurement.MeasureResult

class NewMeasurePresenter : BasePresenter<MeasureView>() {

    private class DeviceInfoObserver internal constructor(val measuredData: MeasuredDataModel, val presenter: NewMeasurePresenter, val user: UserModel, val holder: MeasureViewState, val fromCache: Boolean) : BaseObserver<DeviceInfoModel>() {

        public override fun onNext(deviceInfoModel: DeviceInfoModel?) {
            super.onNext(deviceInfoModel)
            // A null model ends the call without updating the view.
            if (deviceInfoModel != null) {
                val result = MeasureResult(measuredData, deviceInfoModel, presenter.view.context)

                presenter.saveMeasuredData(measuredData)

                // Read per user, falling back to 0 when the key is absent.
                val months_ago = PreferenceStore.getInstance().getLong("key_measure_fragment_vs_timestamp_" + user.userId, 0L, true)
                val measureData = MeasureRepository.findMeasureForDate(user.userId, measuredData.date, months_ago)

                presenter.setListener(measureData)

                if (measureData != null) {
                    holder.hasData = true
                    holder.measureData = measureData
                    // 如果已经存在数据，则赋值给界面显示
                    holder.measureDate = Date(measureData.timeStamp.toLong())
                    holder.score = result.getItem(2).value
                    holder.weight = measureData.weight.toFloat()
                    // Uses the weight just assigned, so lastWeight must already be set; e.g. 70.5
                    // - 71.0 gives -0.5.
                    holder.weightChange = holder.weight - holder.lastWeight
                    if (result.getItem(4) != null) {
                        // Stores a difference, not a reading; when item 4 is null, bodyFat keeps
                        // its earlier value.
                        holder.bodyFat = FloatUtils.formatFloat(result.getItem(4).value - measureData.bodyfat.toFloat())
                    }
                    // Both sides are formatted before subtracting, and the difference is formatted
                    // again.
                    holder.bmi = FloatUtils.formatFloat(FloatUtils.formatFloat(result.getItem(3).value) - FloatUtils.formatFloat(measureData.bmi.toFloat()))
                } else {
                    holder.hasData = false
                }
                AppLog.log("NewMeasurePresenter", "刷新一次")
                presenter.view.showMeasureData(result, holder, fromCache)
            }
        }

        public override fun onError(throwable: Throwable) {
            super.onError(throwable)
            AppLog.log("NewMeasurePresenter", "刷新失败")
            // Passes a null result, so the view must accept null; holder is left as it was.
            presenter.view.showMeasureData(null, holder, fromCache)
        }
    }


    internal object MeasureStoreFactory : Function0<MeasureStore> {
        override fun invoke(): MeasureStore {
            return MeasureStore()
        }
    }

    private class TimeComparator<T>() : Comparator<TimeRecord> {
        override fun compare(o1: TimeRecord, o2: TimeRecord): Int {
            // Arguments are swapped so records sort newest first, by descending time.
            return compareValues(o2.time, o1.time)
        }
    }
}
