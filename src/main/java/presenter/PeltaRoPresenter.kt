/*
 * Saves one measurement record, either on the device only or through the server, and then notifies
 * an attached view. saveRecord picks the branch: with no owner user it stores the record locally
 * with status flags 0. Otherwise it uploads the record, first uploading the picture when one is
 * set, and stores the records the server returns with flags 1. Every successful path also saves
 * the weight, with recordTimestamp scaled by 1000, and calls onDeviceFound. Upload failures log
 * and hide loading instead. attachView must run before saveRecord, because mView is lateinit and
 * every path touches it.
 */
package presenter

import account.BabyRecordRepo as RecordApi
import contract.PeltaRoView as BabyRecordView
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.other.image.ImageUploader
import logging.AppLog
import mapper.BabyConverter as MeasureMapping
import account.BabyRecordRepo as RecordRepository
import api.UserApi
import weight.WeightSyncRepository as WeightRepository
import java.io.File

class PeltaRoPresenter {
    lateinit var mView: BabyRecordView
    /**
     * Created on the first saveRecord call, not when the presenter is constructed.
     */
    private val userService: UserApi by lazy { UserApi() }

    fun saveRecord(data: EvreVikDataModel) {
        if (userService.hasOwnerUser()) {
            if (data.picture.isNotEmpty()) { // 如果有宝宝照片，上传照片保存记录
                uploadPictureAndRecord(data)
            } else {
                uploadRecord(data)
            }
        } else {
            saveLocally(data) // 保存本地成长记录和体重记录
        }
    }

    /**
     * 不上传服务器，只保存本地
     */
    private fun saveLocally(model: EvreVikDataModel) {
        // A local record gets the current time in milliseconds as its id, since no server id
        // exists for it.
        model.growthRecordId = System.currentTimeMillis()

        val record = MeasureMapping.toEntity(model)
        // Flags of 0 mark a record as neither synced nor uploaded, while server-confirmed copies
        // get 1.
        record.syncStatus = 0
        record.uploadStatus = 0
        RecordRepository.insert(record)

        // 根据 userId、weight 和 recordTimestamp 更新体重数据
        WeightRepository.saveWeight(
            model.userId,
            model.weight,
            model.recordTimestamp * 1000
        )

        mView.onDeviceFound()
    }

    /**
     * 上传记录
     */
    private fun uploadRecord(model: EvreVikDataModel) {
        // The single model is sent as a one-element batch, and the server response supplies the
        // records saved locally.
        RecordApi.insertMeasuredBatch(arrayListOf(MeasureMapping.toDownloadBean(model)))
            .subscribe(object : BaseObserver<DownloadEvreVikDataBean>(mView.context) {
                override fun onNext(growthRecordBean: DownloadEvreVikDataBean) {
                    super.onNext(growthRecordBean)
                    // success
                    growthRecordBean.growthRecords?.apply {
                        forEach {
                            val record = MeasureMapping.toEntity(it)
                            record.syncStatus = 1
                            record.uploadStatus = 1
                            RecordRepository.insert(record)
                        }
                        // 根据 userId、weight 和 recordTimestamp 更新体重数据
                        WeightRepository.saveWeight(
                            model.userId,
                            model.weight,
                            model.recordTimestamp * 1000
                        )

                        mView.onDeviceFound()
                        AppLog.log("PeltaRoPresenterImpl", "上传成长记录成功")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.log("PeltaRoPresenterImpl", "上传成长记录失败----------" + e.localizedMessage)
                    mView.hideLoading()
                }
            })
    }

    /**
     * 上传图片和记录
     */
    private fun uploadPictureAndRecord(model: EvreVikDataModel) {
        // model.picture holds a local path here and is used both to find the file and as the
        // remote filename.
        val file = File(model.picture)
        // If the picture file is missing, the record is uploaded without a picture.
        if (file.exists()) {
            ImageUploader("oversea-img").apply {
                lastFile = file
                remoteFilename = model.picture
            }.createObservable()
                .flatMap {
                    val url = it.get("key").asString
                    // The path is overwritten with the uploaded object's "key", so the record that
                    // is sent and stored refers to the remote image.
                    model.picture = url
                    // 再上传一条记录
                    RecordApi.insertMeasuredBatch(arrayListOf(MeasureMapping.toDownloadBean(model)))
                }.subscribe(object : BaseObserver<DownloadEvreVikDataBean>(mView.context) {
                    override fun onNext(growthRecordBean: DownloadEvreVikDataBean) {
                        super.onNext(growthRecordBean)
                        // success
                        growthRecordBean.growthRecords?.apply {
                            forEach {
                                val record = MeasureMapping.toEntity(it)
                                record.syncStatus = 1
                                record.uploadStatus = 1
                                RecordRepository.insert(record)
                            }
                            // 根据 userId、weight 和 recordTimestamp 更新体重数据
                            WeightRepository.saveWeight(
                                model.userId,
                                model.weight,
                                model.recordTimestamp * 1000
                            )

                            mView.onDeviceFound()
                            AppLog.log("PeltaRoPresenterImpl", "上传成长记录成功")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        AppLog.log("PeltaRoPresenterImpl", "上传成长记录失败----------" + e.localizedMessage)
                        mView.hideLoading()
                    }
                })
        } else {
            // Cleared so that the uploaded record does not carry a path to a file that does not
            // exist.
            model.picture = ""
            uploadRecord(model)
        }
    }

    fun attachView(view: BabyRecordView) {
        mView = view
    }
}
