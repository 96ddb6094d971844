/*
 * Feeds the measure view from the current user's stored records: it shows an empty config first,
 * then shows the first record once the device data load emits.
 */
package app.measure.receiver

class NewMeasurePresenter(view: MeasureView) : BasePresenter<MeasureView>(view) {
    /**
     * 刷新当前最新的数据
     */
    fun refreshLatestData(fromNetChange: Boolean = false) {
        // Without a current user, the view gets no update at all, not even the empty config.
        val nonNullUser = AppUsers.currentUser ?: return
        val records = MeasuredDataRepo.getLatestRecords(
            nonNullUser.userId)
        var babyConfig: BabyConfig
        babyConfig = BabyConfig()
        // The null config goes first, so the loaded record from onNext is what the view keeps,
        // whether the observable delivers at once or later.
        if (this.isInitialized) {
            AppLog.d("NewMeasurePresenter", "最开始刷新")
            view.showConfig(null, babyConfig, fromNetChange)
        }

        if (records.isNotEmpty()) {
            // Only the first record is shown; any later records are ignored.
            val measured = RecordConverter.toMeasured(records[0])
            this.deviceRepo.loadMeasureData(measured.scaleName, measured.internalModel)
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                        // The record is stored only when the load emits.
                        measuredData = measured
                        view.showConfig(measured, babyConfig, fromNetChange)
                    }
                })
        } else {
            // With no records, the view gets null twice when isInitialized is true.
            view.showConfig(null, babyConfig, fromNetChange)
        }
    }

    private var lastTimestamp: Long? = 0

    fun setFirstRefresh(isFirstRefresh: Boolean) {
        this.firstRefresh = isFirstRefresh
    }

    fun setLastTimestamp(lastTimestamp: Long?) {
        this.lastTimestamp = lastTimestamp
    }

}
