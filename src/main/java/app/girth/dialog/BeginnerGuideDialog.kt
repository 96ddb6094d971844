/*
 * Shows the first guide prompt, with its layout, cancelability and button styling chosen by
 * GuideConfig.isForceGuide(). Confirming dismisses it and opens ScaleGuideDialog or
 * GirthGuideDialog, picked by the same useBeginnerTitle flag that picks the title text. While it
 * builds its views, it clears a per-user preference flag and sends the "broadcast_show_bike" local
 * broadcast; pressing cancel sends that broadcast again.
 */
package app.girth.dialog

import broadcast.LocalBroadcaster as LocalBroadcastUtils
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tormenix.app.R
import text.StringUtils
import com.tormenix.app.base.PreferenceStore
import resource.ResourceUtils as ResUtils
import guide.GuideConfig
import users.CurrentUserManager
import textstyle.TextStyler
import util.ViewUtils

/**
 * colorRes styles the confirm button, and useBeginnerTitle selects both the title string and the
 * follow-up dialog.
 */
class BeginnerGuideDialog constructor(context: Context, private val colorRes: Int, private val useBeginnerTitle: Boolean = true) : Dialog(context, R.style.dialogActivity) {
    lateinit var guideDescTv: TextView
    lateinit var okTv: TextView
    lateinit var cancelTv: TextView

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val guideConfig = GuideConfig
        // Both layouts must contain guide_desc_tv, ok_tv and cancel_tv, because they are looked up
        // below whichever layout is chosen.
        if (guideConfig.isForceGuide()) {
            setContentView(R.layout.checkbox_dialog)
        } else {
            setContentView(R.layout.dialog_user_guide_desc)
        }
        setCancelable(!guideConfig.isForceGuide())
        setCanceledOnTouchOutside(false)
        guideDescTv = findViewById(R.id.guide_desc_tv)
        okTv = findViewById(R.id.ok_tv)
        cancelTv = findViewById(R.id.cancel_tv)

        // In forced mode the confirm text is tinted; otherwise its background is filled with
        // colorRes.
        if (guideConfig.isForceGuide()) {
            TextStyler.tint(okTv, ResUtils.getColor(colorRes))
        }

        if (useBeginnerTitle) {
            guideDescTv.text = StringUtils.getString(context, R.string.beginner_guidance_title, R.string.app_name)
        } else {
            guideDescTv.text = StringUtils.getString(context, R.string.beginner_guidance_title_girth, R.string.app_name)
        }

        okTv.setOnClickListener(View.OnClickListener {
            dismiss()
            if (useBeginnerTitle) {
                ScaleGuideDialog(okTv.context).show()
            } else {
                GirthGuideDialog(okTv.context).show()
            }
        })

        val view3 = okTv
        // The key joins a fixed prefix to the user id; with no current user the id is null, so the
        // key ends in "null". commit() writes synchronously, and this runs on every onCreate,
        // before any button is pressed.
        PreferenceStore.getInstance().edit().putBoolean("key_is_show_safety_tip" + CurrentUserManager.currentUser?.id, false).commit()

        LocalBroadcastUtils.getInstance(view3.context).sendBroadcast(Intent("broadcast_show_bike"))
        if (!guideConfig.isForceGuide()) {
            ViewUtils.setBackgroundColor(view3, colorRes)
        }
        cancelTv.setOnClickListener {
            dismiss()
            LocalBroadcastUtils.getInstance(context).sendBroadcast(Intent("broadcast_show_bike"))
        }
    }
}
