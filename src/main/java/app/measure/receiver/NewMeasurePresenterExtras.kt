package app.measure.receiver

import com.tormenix.app.measure.model.MeasuredDataModel
import measuredata.MeasuredDataDao

/*
 * NewMeasurePresenter's own additions that cannot live apart from it.
 */

/**
 * The presenter's second receiver (registered in onCreate for the latest-data, user-update,
 * user-sync, user-list, known/unknown-measure and remark actions) reacts as the first one does.
 */
typealias ActionReceiver = NewMeasurePresenter.MeasureDataReceiver

// ---- stored measurements

/** Stores the measurement (a stored one of the same user and time is replaced). */
fun NewMeasurePresenter.saveMeasuredData(measuredData: MeasuredDataModel) {
    MeasuredDataDao.insert(measuredData)
}
