package uploader

import android.content.Context
import com.google.gson.JsonObject
import entity.MeasuredData
import fitbit.FitbitHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import result.ResultPair

/**
 * Sends measurements to Fitbit (FitbitHelper.fitbitUploadWithValidity, under the given names for
 * weight and fat); each answer reaches [observer] with the record it was for.
 */
class FitbitUploader {

    fun uploadMeasurements(
        records: List<MeasuredData>, weightName: String, fatName: String, context: Context,
        observer: Observer<ResultPair<JsonObject, MeasuredData>>
    ) {
        FitbitHelper.fitbitUploadWithValidity(records, weightName, fatName, context,
            object : Observer<Pair<JsonObject, MeasuredData>> {
                override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)
                override fun onNext(t: Pair<JsonObject, MeasuredData>) = observer.onNext(ResultPair(t.first, t.second))
                override fun onError(e: Throwable) = observer.onError(e)
                override fun onComplete() = observer.onComplete()
            })
    }

    companion object {
        @JvmField
        val instance = FitbitUploader()
    }
}
