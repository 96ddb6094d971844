/*
 * Shows one of two error screens, chosen by the "extra_layout_index" extra that buildIntent sets:
 * index 1 is the "full" screen, and 0 or any other value is the network error screen.
 * getLayoutResId and initView read the same index with the same fallback, so the inflated layout
 * always matches the setup method that looks up its views. Leaving through the back button or a
 * confirm button sends a local "broadcast_measure_tips_finish" before finishing. Destroying the
 * full screen also sends "broadcast_temporary_use". Views are found once and then served from
 * viewCache.
 */
package com.torravel.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torravel.foreign.R
import com.torravel.foreign.base.ui.activity.BaseActivity
import com.torravel.foreign.util.screen.DensityUtils
import common.ui.widget.button.decorateBtnStyle
import org.jetbrains.anko.j

class WspErrorActivity: BaseActivity() {
    companion object {
        /**
         * fullCount defaults to 8, the same default setupFullLayout uses when the extra is
         * missing.
         */
        fun buildIntent(context: Context, layoutIndex: Int, fullCount: Int = 8): Intent {
            return Intent(context, WspErrorActivity::class.java)
                .putExtra("extra_layout_index", layoutIndex)
                .putExtra("extra_full_count", fullCount)
        }
    }
    /**
     * Created lazily on the first findViewCached call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutResId(): Int {
        val layoutIndex = intent.getIntExtra("extra_layout_index", 0)
        // Every index other than 1 falls back to the network layout, matching the branches in
        // initView.
        return when (layoutIndex) {
            0 -> com.dravanex.quataza.R.layout.layout_wsp_network_error
            1 -> com.dravanex.quataza.R.layout.layout_wsp_full_error
            else -> com.dravanex.quataza.R.layout.layout_wsp_network_error
        }
    }

    /**
     * Kept after initView so onDestroy knows which layout was shown.
     */
    private var layoutIndex = 0

    override fun initView() {
        getTitleBar()?.apply {
            setTitleText("")
            j.a(backBtn, com.dravanex.quataza.R.drawable.icon_back_x)
            // The back button takes the same exit path as the confirm buttons, so the tips
            // broadcast is sent however the user leaves.
            backBtn.setOnClickListener {
                finishWithTipsBroadcast()
            }
        }
        layoutIndex = intent.getIntExtra("extra_layout_index", 0)
        when (layoutIndex) {
            0 -> setupNetworkLayout()
            1 -> setupFullLayout()
            else -> setupNetworkLayout()
        }
    }

    override fun onDestroy() {
        // This also runs after finishWithTipsBroadcast, so closing the full screen by a button
        // sends the tips broadcast first and this one later.
        if (layoutIndex == 1) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(Intent("broadcast_temporary_use"))
        }
        super.onDestroy()
    }
    private fun setupFullLayout() {
        val spannableStringBuilder = SpannableStringBuilder()
        val count = intent.getIntExtra("extra_full_count", 8)
        // The format string receives the app name and then the count as text.
        val description = java.lang.String.format(resources.getString(com.dravanex.quataza.R.string.recommend_someone_unbinding), getString(com.dravanex.quataza.R.string.app_name), count.toString())
        spannableStringBuilder.append(description)
        // The count inside the description is shown bold and enlarged
        val indexOf = description.indexOf(count.toString())
        val styleSpan = StyleSpan(Typeface.BOLD)
        // 20dp is converted to pixels, so the enlarged count scales with screen density.
        val absoluteSizeSpan = AbsoluteSizeSpan(DensityUtils.dpToPx(20f).toInt())
        spannableStringBuilder.setSpan(styleSpan, indexOf, indexOf + count.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(absoluteSizeSpan, indexOf, indexOf + count.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewCached<TextView>(R.id.wsp_full_error_desc_tv).text = spannableStringBuilder

        findViewCached<Button>(R.id.confirm_full_btn).decorateBtnStyle(getThemeColor(), Color.WHITE)
        findViewCached<Button>(R.id.confirm_full_btn).setOnClickListener {
            finishWithTipsBroadcast()
        }
    }

    private fun setupNetworkLayout() {
        findViewCached<Button>(R.id.setting_btn).decorateBtnStyle(getThemeColor(), Color.WHITE)
        findViewCached<Button>(R.id.setting_btn).setOnClickListener {
            // Settings opens on top of this screen, which stays open underneath.
            launchActivity(Intent(Settings.ACTION_SETTINGS))
        }
        // Unlike the theme-colored settings button, the confirm button is styled from fixed gray
        // color resources.
        findViewCached<Button>(R.id.confirm_btn).decorateBtnStyle(resources.getColor(com.dravanex.quataza.R.color.color_gray_f4f4f4), resources.getColor(com.dravanex.quataza.R.color.color_gray_333333), 16f, resources.getColor(com.dravanex.quataza.R.color.color_gray_999999))
        (findViewCached<Button>(R.id.confirm_btn)).setOnClickListener {
            finishWithTipsBroadcast()
        }
    }

    private fun finishWithTipsBroadcast() {
        // A LocalBroadcastManager broadcast reaches only receivers registered in this app's
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("broadcast_measure_tips_finish"))
        finish()
        // Called right after finish so these animations replace the default exit transition.
        overridePendingTransition(com.dravanex.quataza.R.anim.anim_default_none, com.dravanex.quataza.R.anim.alpha_out)
    }

    /**
     * Unchecked cast to T. A found view is cached, but a null result is stored too and looked up
     * again on the next call. An id absent from the inflated layout throws at the final !!.
     */
    private fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var view: T? = viewCache!![id] as T?
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view
        }
        return view!!
    }
}
