/*
 * Shows one of two error screens, picked by an integer intent extra: 0 or any unknown value gives
 * the network-error screen, and 1 gives the full screen that states a count. getLayoutId and
 * initView read the same extra with the same default, so the inflated layout and the setup code
 * always match. The back and confirm buttons close through finishWithAnimation, which sends a
 * local finish broadcast and then fades out. On the full screen, a temporary-use broadcast goes
 * out once, either from its confirm button or from onDestroy when the screen finishes any other
 * way.
 */
package com.tormenix.app.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.TextView
import broadcast.LocalBroadcaster as BroadcastManagerHelper
import androidx.viewbinding.ViewBinding
import com.tormenix.app.R
import base.BaseBindingActivity
import text.StringUtils
import util.DensityUtils
import styling.styleButton
import util.ViewUtils

class WspErrorActivity : BaseBindingActivity<ViewBinding>() {

    companion object {
        /**
         * @param layoutIndex: 0: network error; 1: full error
         */
        fun createIntent(context: Context, layoutIndex: Int, fullCount: Int = 8): Intent {
            return Intent(context, WspErrorActivity::class.java)
                .putExtra("extra_layout_index", layoutIndex)
                .putExtra("extra_full_count", fullCount)
        }
    }

    /**
     * Kept in a field so onDestroy knows which screen is closing.
     */
    private var layoutIndex: Int = 0

    /** Set once the temporary-use broadcast has been sent from the confirm button. */
    private var temporaryUseSent: Boolean = false


    override fun initView() {
        getTitleBar()?.apply {
            setTitle("")
            ViewUtils.setDrawable(this.backBtn, R.drawable.icon_back_x)
            this.backBtn.setOnClickListener {
                finishWithAnimation()
            }
        }

        layoutIndex = intent.getIntExtra("extra_layout_index", 0)
        when (layoutIndex) {
            0 -> { // network error
                setupNetworkError()
            }
            1 -> {
                setupFullError()
            }
            else -> setupNetworkError()
        }
    }

    private fun finishWithAnimation() {
        // The broadcast is sent before finish. overridePendingTransition then replaces the default
        // exit with alpha_out and no enter animation.
        BroadcastManagerHelper.getInstance(this).sendBroadcast(Intent("broadcast_measure_tips_finish"))
        this.finish()
        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
    }

    private fun setupNetworkError() {
        findViewById<Button>(R.id.setting_btn)?.styleButton(getThemeColor(), -1)
        findViewById<Button>(R.id.setting_btn)?.setOnClickListener {
            //jump to settings.
            startIntent(Intent(Settings.ACTION_SETTINGS))
        }
        findViewById<Button>(R.id.confirm_btn)?.styleButton(
            resources.getColor(R.color.color_gray_f4f4f4),
            resources.getColor(R.color.color_gray_333333),
            16f, resources.getColor(R.color.color_gray_999999)
        )
        findViewById<Button>(R.id.confirm_btn)?.setOnClickListener() {
            finishWithAnimation()
        }


    }

    private fun setupFullError() {
        // The count is formatted into the message along with the app name, then restyled in place.
        val descBuilder = SpannableStringBuilder()
        val fullCount: Int = intent.getIntExtra("extra_full_count", 8)
        val text = StringUtils.formatString(
            this, R.string.recommend_someone_unbinding, *arrayOf(
                getString(R.string.app_name),
                fullCount.toString()
            )
        )
        descBuilder.append(text)

        // Only the first occurrence of the count anywhere in the formatted text is styled. A match
        // at index 0 is skipped because the check is strictly greater than zero. For fullCount 12,
        // the spans cover the two characters from startIndex.
        val startIndex = text.indexOf(fullCount.toString())
        if (startIndex > 0) {
            val span = StyleSpan(Typeface.BOLD)
            val spanSize = AbsoluteSizeSpan(DensityUtils.dpToPx(20f).toInt())
            // With EXCLUSIVE_INCLUSIVE, text inserted right after the number would also take the
            // bold style and the 20dp size.
            descBuilder.setSpan(
                span,
                startIndex,
                startIndex + fullCount.toString().length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            descBuilder.setSpan(
                spanSize,
                startIndex,
                startIndex + fullCount.toString().length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        findViewById<TextView>(R.id.wsp_full_error_desc_tv)?.text = descBuilder

        findViewById<Button>(R.id.confirm_full_btn)?.styleButton(getThemeColor(), -1)
        findViewById<Button>(R.id.confirm_full_btn)?.setOnClickListener {
            BroadcastManagerHelper.getInstance(context)
                .sendBroadcast(Intent("broadcast_temporary_use"))
            // Setting the flag before finishing stops onDestroy from sending the same broadcast a
            // second time.
            temporaryUseSent = true
            finishWithAnimation()
        }
    }


    override fun getLayoutId(): Int {
        return when (intent.getIntExtra("extra_layout_index", 0)) {
            0 -> R.layout.layout_wsp_network_error
            1 -> R.layout.layout_wsp_full_error
            else -> R.layout.layout_wsp_network_error
        }
    }

    override fun onDestroy() {
        // This is sent when the full-error screen is finishing, unless the confirm
        // button already sent it.
        if (layoutIndex == 1 && isFinishing && !temporaryUseSent)
            BroadcastManagerHelper.getInstance(context)
                .sendBroadcast(Intent("broadcast_temporary_use"))
        super.onDestroy()
    }
}
