/*
 * Shows a list of app-market entries in a RecyclerView and opens the URL of the tapped entry. The
 * presenter is created lazily with this activity as its view. initView binds the adapter to the
 * shared deviceMarketInfos list and only then asks the presenter to load. showMarketList refills
 * that same list in place and notifies the adapter. A tap on position 0 is routed to the Google
 * Play package when presenter.isLauncherInstalled() returns true; any other position goes to
 * whatever handles ACTION_VIEW.
 */
package com.tormenix.app.system.view.activity

import adapter.VoteUsAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding
import com.tormenix.app.R
import com.tormenix.app.system.model.DeviceMarketInfo
import settings.AppMarketPresenter
import settings.MarketView

class VoteUsActivity : BaseBindingActivity<ViewBinding>(), MarketView {

    /**
     * The adapter holds this exact list instance, so it must be mutated in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private  var deviceMarketInfos: ArrayList<DeviceMarketInfo> = ArrayList()
    private val presenter: AppMarketPresenter by lazy {
        AppMarketPresenter(this)
    }
    /**
     * Reads the lateinit voteUsAdapter, so a call made before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    override fun showMarketList(marketInfos: List<DeviceMarketInfo>) {
        deviceMarketInfos.clear()
        deviceMarketInfos.addAll(marketInfos)
        voteUsAdapter.notifyDataSetChanged()
    }

    fun getContextForMarket(): Context {
       return context
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleBar()?.setThemeColor(themeColor())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vote_us
    }

    override fun initView() {
        super.initView()
        val titleBar = getTitleBar()
        if (titleBar != null) {
            titleBar.titleTv.setText(resources.getString(R.string.vote_us))
            titleBar.setBackClickListener { finish() }
        }
        val topicRecycler = findViewById<RecyclerView>(R.id.recyclerview)
        voteUsAdapter = VoteUsAdapter(this, deviceMarketInfos)
        topicRecycler.adapter = voteUsAdapter
        topicRecycler.layoutManager = LinearLayoutManager(this)
        voteUsAdapter.notifyDataSetChanged()
        // Called after the adapter is assigned, so a result that arrives synchronously still finds
        // voteUsAdapter set.
        presenter.loadData()
        voteUsAdapter.setOnItemClick{position, url ->
            val uri: Uri = Uri.parse(url)
            val mIntent = Intent(Intent.ACTION_VIEW,uri)

            // the first entry is opened in the Google Play app
            if(position == 0)
            {
                if (presenter.isLauncherInstalled()) {
                    try {
                        // The package is pinned only when the name is non-empty; otherwise the
                        // intent stays implicit.
                        if (! TextUtils.isEmpty(googlePlayPackage)) {
                            mIntent.setPackage(googlePlayPackage)
                        }
                        context.startActivity(mIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                } else {
                    showToast("Please install Google Play！")
                }
            }
            else
            {
                startActivity(mIntent)
            }
        }
    }

    /**
     * Assigned in initView and read by showMarketList and the item click handler.
     */
    lateinit var voteUsAdapter: VoteUsAdapter

    //Google Play 包名
    companion object {
        fun createIntent(context: Context): Intent = newIntent(context)
        fun newIntent(context: Context): Intent {
            return Intent(context, VoteUsActivity::class.java)
        }
        private val googlePlayPackage = "com.android.vending"
        fun getGooglePlayPackage(): String{
            return googlePlayPackage
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
