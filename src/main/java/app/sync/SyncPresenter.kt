package app.sync

import android.os.Build

import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter

import availability.Availability as HealthConnectStatus
import healthconnect.HealthConnect as HealthConnectHelper

class SyncPresenter(view: SyncDataView) : BasePresenter<SyncDataView>(view) {

    override fun loadData() {
        // List order is display order: Fitbit, Samsung Health, then Health Connect when listed, so
        // two or three items.
        val syncList = arrayListOf<SyncData>()
        val fitBitName = view.ctx.resources.getString(R.string.fit_bit)
        // Every item starts with open false.
        syncList.add(createItem(fitBitName, false))
        val samsungHealthName = view.ctx.resources.getString(R.string.samsung_health)
        syncList.add(createItem(samsungHealthName, false))

        // Health Connect is only listed on API 26+ when it is not unavailable on the device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(HealthConnectHelper.getAvailability(view.ctx)!=HealthConnectStatus.UNAVAILABLE){
                val healthConnectName = view.ctx.resources.getString(R.string.health_connect)
                syncList.add(createItem(healthConnectName, false))
            }
        }

        view.showData(syncList)
    }

    /** Builds the list of health platforms for the view (the same as [loadData]). */
    fun fetchData() = loadData()

    fun createItem(name: String, open: Boolean): SyncData {
        return SyncData(name, open)
    }

}
