package mvp

import com.tormenix.app.base.BasePresenter
import measuredata.MeasuredDataDao

/**
 * The trend screen's presenter: tells whether a user has stored weight measurements, so the
 * history button can say "no data" instead of opening an empty history.
 */
class TrendPresenter(view: TrendView) : BasePresenter<TrendView>(view) {

    /** The main user looking at their own chart: any stored measurement of theirs with a weight. */
    fun hasOwnWeightData(userId: Long): Boolean = hasWeightData(userId)

    /** Any stored measurement of [userId] with a weight. */
    fun hasWeightData(userId: Long): Boolean =
        MeasuredDataDao.getAllByUser(userId).any { it.weight > 0f }
}
