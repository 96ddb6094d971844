package settings

import android.content.Context
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.DeviceMarketInfo
import com.tormenix.app.system.view.activity.VoteUsActivity
import repository.UserRepository
import api.MarketApi

class AppMarketPresenter(view: MarketView) : BasePresenter<MarketView>(view) {

    val context: Context by lazy {
        view as Context
    }
    private val marketApi = MarketApi()

    private val userRepository = UserRepository()
    override fun loadData() {
        val marketInfos = ArrayList<DeviceMarketInfo>()
        val marketInfo = DeviceMarketInfo("","1",
            "market://details?id=" + view.ctx.packageName,
            context.getString(R.string.apply_market)
        )
        marketInfos.add(marketInfo)
        // With a domestic build and no owner user, nothing is fetched and only the local entry is
        // ever shown.
        if ((!BaseApplication.isDomesticBuild()||userRepository.hasOwnerUser())){
            marketApi.getMarketInfos("QUATAZA").subscribe(object :
                BaseObserver<List<DeviceMarketInfo>>() {
                override fun onNext(t: List<DeviceMarketInfo>) {
                    if (t != null) {
                        marketInfos.addAll(t)
                        // The same ArrayList that was already handed over at the end of loadData
                        // is passed again, now with the fetched entries appended after the local
                        // one.
                        view.showMarketList(marketInfos)
                    }
                }
            })
        }
        // This shows the list as it stands when loadData returns; fetched entries reach the view
        // only through onNext above.
        view.showMarketList(marketInfos)
    }

    /**
     * Returns true as soon as a package whose name equals VoteUsActivity.getGooglePlayPackage() is
     * found among the installed packages, and false after a full scan with no match.
     */
    fun isLauncherInstalled(): Boolean {
        val pm = context.packageManager
        val allPackages = pm.getInstalledPackages(0)
        var isInstalled = false
        for (i in 0 until allPackages.size) {
            if (VoteUsActivity.getGooglePlayPackage() == allPackages[i].packageName) {
                isInstalled = true
                break
            }
        }
        return isInstalled
    }


}
