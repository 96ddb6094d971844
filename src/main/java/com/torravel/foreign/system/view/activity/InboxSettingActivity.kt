/*
 * Shows one inbox notification toggle whose state comes from the cached user in UserManager.
 * Tapping the row asks the presenter to store the opposite status, and the checkmark is not
 * flipped locally: the presenter's showCheckStatus callback and onReload both re-read the user and
 * redraw it. When on, the checkmark bitmap is tinted with the theme color; when off, the image is
 * hidden.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import com.torravel.foreign.base.view.activity.BaseActivity
import com.torravel.foreign.module.inbox.presenter.InboxSettingPresenter
import com.torravel.foreign.module.inbox.view.InboxSettingView
import com.torravel.foreign.other.image.ImageUtils
import com.torravel.foreign.user.model.UserManager
import com.dravanex.quataza.R
import kotlinx.android.synthetic.main.activity_inbox_setting.*
import org.jetbrains.anko.textColor

class InboxSettingActivity : BaseActivity(), InboxSettingView {

    /**
     * This presenter is only referenced in the click listener, so the lazy delegate creates it on
     * the first tap.
     */
    private val presenter: InboxSettingPresenter by lazy { InboxSettingPresenter(this) }

    override fun showCheckStatus() {
        refreshCheckStatus()
    }

    override fun setupViews() {
        getTitleBar()?.apply {
            titleTv.apply {
                text = context.getString(R.string.store_inbox_settings)
                textColor = resources.getColor(R.color.black)
            }
            backBtn.setImageResource(R.drawable.icon_back_black)
        }
        inbox_rl.setOnClickListener {
            // The request is the inverse of what is shown: a selected checkmark sends 0 and an
            // unselected one sends 1.
            val status = if (check_status_iv.isSelected) 0 else 1
            presenter.updateCheckStatus(status)
        }
    }

    override fun onReload() {
        refreshCheckStatus()
    }

    override fun getLayoutId(): Int = R.layout.activity_inbox_setting

    override fun getViewContext(): Context = this@InboxSettingActivity

    override fun onNoData() {
    }

    /**
     * getUser() is force-unwrapped, so a refresh with no cached user throws a
     * NullPointerException.
     */
    private fun refreshCheckStatus() {
        val userModel = UserManager.getUser()
        UserManager.saveServerId(userModel!!.serverId)
        // Only exactly 1 counts as allowed; 0 or any other value renders as off.
        check_status_iv.isSelected = userModel.allowNotificationFlag == 1
        if (check_status_iv.isSelected) {
            check_status_iv.visibility = View.VISIBLE
            // The drawable is decoded and recolored on every refresh, so theme color changes show
            // up after a reload.
            val bp = BitmapFactory.decodeResource(resources, R.drawable.measure_sound_check)
            val newBp = ImageUtils.replaceColorPixExceptWhite(bp, getThemeColor())
            check_status_iv.setImageBitmap(newBp)
        } else {
            check_status_iv.visibility = View.GONE
        }
    }

    companion object {

        /**
         * No extras are needed, because the state is read from UserManager.
         */
        fun newIntent(context: Context): Intent = Intent(context, InboxSettingActivity::class.java)
    }
}
