/*
 * Invites the user to download the app. Tapping the download text records tracking event 1 and
 * passes the download to the presenter, which is attached to this activity as its callback. The
 * title bar depends on the boolean extra written by newIntent. When it is true, the back button is
 * hidden and the right icon becomes a close button. Otherwise the back button gets a new drawable,
 * a fixed 33dp square size and margins. Tracking event 13 is recorded each time initView runs.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.tormenix.app.R
import contract.ActivityCallback
import base.BaseBindingActivity
import presenter.DownloadAppPresenter
import tracker.PageTracker
import util.DensityUtils
import util.ViewUtils

/**
 * -- 引导升级至APP --
 */
class DownloadAppActivity : BaseBindingActivity<ViewBinding>(), ActivityCallback {

    private val downloadTv by lazy { findViewById<TextView>(R.id.downloadTv) }
    private val presenter by lazy { DownloadAppPresenter() }

    companion object {
        @JvmOverloads
        fun newIntent(context: Context, isTourist: Boolean = false): Intent {
            val intent = Intent(context, DownloadAppActivity::class.java)
            intent.putExtra(
                "from_tourist_to_register_upload_finish",
                isTourist
            )
            return intent
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_download_app_activity
    }

    override fun initView() {
        super.initView()
        // The presenter is attached before the click listener exists, so it has its callback
        // before any download can start.
        presenter.attach(this)
        downloadTv.setOnClickListener {
            PageTracker().track(1)
            presenter.download(this)
        }
        // The key must match the one written in newIntent. A missing extra counts as false, so a
        // plain Intent gets the styled back button.
        if (intent.getBooleanExtra(
                "from_tourist_to_register_upload_finish",
                false
            )
        ) {
            // The ?. calls leave the bar unchanged when titleBar or its views are null.
            titleBar?.rightIv?.setImageResource(R.drawable.icon_new_tormenix_close)
            titleBar?.rightIv?.setOnClickListener {
                finish()
            }
            titleBar?.backBtn?.visibility = View.GONE
        } else {
            titleBar?.backBtn?.let {
                ViewUtils.setDrawable(
                    it,
                    R.drawable.migration_back
                )
                it.scaleType = ImageView.ScaleType.FIT_CENTER
                // Fresh RelativeLayout params replace the button's existing ones, so any layout
                // rules set for it in XML no longer apply. Only size and margins remain.
                val params =
                    RelativeLayout.LayoutParams(
                        DensityUtils.dpToPx(
                            it.context,
                            33
                        ),
                        DensityUtils.dpToPx(it.context, 33)
                    )
                params.leftMargin = DensityUtils.dpToPx(it.context, 15)
                params.topMargin = DensityUtils.dpToPx(it.context, 11)
                it.layoutParams = params
            }
        }
        // This is recorded after either title-bar branch, once per initView call.
        PageTracker().track(13)
    }
}
