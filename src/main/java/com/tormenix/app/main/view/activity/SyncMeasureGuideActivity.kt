/*
 * Shows a list of sync sections and opens the screen for whichever section the user taps. In
 * initViews the SyncPresenter held in adapter fetches data, and the results come back through
 * showData into the SectionAdapter held in presenter, which backs the RecyclerView. The tap
 * callback turns the item's type into an intent. On API 26 and above it checks Health Connect
 * availability first and shows an update dialog instead of the screen when the provider needs
 * updating. Both the on-screen back button and the hardware back key clear the task and open
 * MainActivity.
 */
package com.tormenix.app.main.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sync.SyncData
import app.sync.SyncDataView
import app.sync.SyncPresenter
import com.tormenix.app.R
import databinding.ActivitySyncGuideBinding
import com.tormenix.app.system.view.activity.FitBitActivity
import com.tormenix.app.system.view.activity.GoogleFitActivity
import com.tormenix.app.system.view.activity.HealthConnectActivity
import com.tormenix.app.system.view.activity.SHealthActivity
import base.BaseBindingActivity
import guide.SectionAdapter
import util.DensityUtils
import decoration.DividerDecoration
import availability.Availability as AvailabilityStatus
import healthconnect.HealthConnect as AvailabilityChecker
import popup.GoogleFitNoticeDialog as AvailabilityDialog
import popup.HealthConnectUpdateDialog as ProviderUpdateDialog
import account.UserManagerHolder
import drawable.DrawableUtils

class SyncMeasureGuideActivity : BaseBindingActivity<ActivitySyncGuideBinding>(), SyncDataView {
    /** The colour the sync guide is drawn in: the app's theme colour. */
    private val syncTheme: Int get() = getThemeColor()

    /**
     * Created on first use in initViews, with this activity, which implements SyncDataView, passed
     * in.
     */
    private val adapter: SyncPresenter by lazy {
        SyncPresenter(this)
    }
    /**
     * Built lazily, so syncTheme is read on first use rather than at construction; the callback
     * ignores its first argument and acts only on the tapped item's type.
     */
    private val presenter: SectionAdapter by lazy {
        SectionAdapter(this, syncTheme) { _, type ->
            val intent = when (type) {
                0 -> FitBitActivity.createIntent(getViewContext())
                1 -> SHealthActivity.createIntent(getViewContext())
                2 -> {
                    HealthConnectActivity.createIntent(getViewContext())
                }
                else -> {
                    null
                }
            }
            if (intent != null) {
                if (intent.component?.className == GoogleFitActivity::class.java.name) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val availability = AvailabilityChecker.check(this)
                        if (availability === AvailabilityStatus.UNAVAILABLE) {
                            startActivity(intent)
                            return@SectionAdapter
                        }
                        val dialog = AvailabilityDialog(this, syncTheme) {
                            startActivity(intent)
                        }
                        dialog.show()
                        return@SectionAdapter
                    }
                } else {
                    if (intent.component?.className == HealthConnectActivity::class.java.name) {
                        // The availability check runs only on API 26 (O) and above; on older
                        // versions HealthConnectActivity opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val availability = AvailabilityChecker.check(getViewContext())
                            // Only the update-required status diverts to the dialog. Every other
                            // status falls through to startActivity below, so an available
                            // provider opens HealthConnectActivity.
                            if (availability === AvailabilityStatus.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
                                val dialog = ProviderUpdateDialog(getViewContext(), syncTheme) {
                                    // Opens the Health Connect listing in the Play Store
                                    val marketIntent = Intent(Intent.ACTION_VIEW)
                                    marketIntent.setPackage("com.android.vending")
                                    marketIntent.data =
                                        Uri.parse("market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding")
                                    marketIntent.putExtra("overlay", true)
                                    marketIntent.putExtra("callerId", packageName)
                                    startActivity(marketIntent)
                                }
                                dialog.show()
                                // Returning here keeps HealthConnectActivity from opening while an
                                // update is required; the user reaches the store only through the
                                // dialog callback.
                                return@SectionAdapter
                            }
                        }
                    }
                }
                startActivity(intent)
            }
        }
    }

    override fun showData(listData: List<SyncData>) {
        // Because presenter is lazy, this works even if results arrive before initViews has
        // attached presenter to the RecyclerView.
        presenter.setSections(listData)
    }

    override fun getViewContext(): Context {
        return context
    }

    override fun applyBackground() {
        // Tints the back button with the theme colour; nothing happens if binding is still null.
        binding?.backButton?.background = DrawableUtils.backDrawable(syncTheme)
    }

    override fun inflateBinding() {
        val binding = ActivitySyncGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindBinding(binding)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sync_guide
    }

    override fun initViews() {
        UserManagerHolder.trackPageView()
        adapter.fetchData()
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.adapter = presenter
        // The divider width is 25 dp converted to pixels by DensityUtils, and a divider is also
        // drawn after the last row.
        recyclerView.addItemDecoration(
            DividerDecoration.Builder()
                .setDividerWidth(DensityUtils.dp2px(this, 25))
                .setDividerColor(context.resources.getColor(R.color.list_divider_color))
                .setShowLastDivider(true)
                .build()
        )
        binding?.backButton?.setOnClickListener {
            val intent = MainActivity.newIntent(this, true)
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
            // MainActivity becomes the only screen and back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SyncMeasureGuideActivity::class.java)
        }
    }

    // Back goes to the main screen instead of the previous one
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same task reset as the back button, so both exits behave the same way.
            val intent = MainActivity.newIntent(this, true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            // Returning true consumes the key, so the default back handling does not also run; all
            // other keys go to super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
