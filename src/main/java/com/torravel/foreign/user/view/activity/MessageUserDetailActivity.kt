/*
 * Displays the sender of a friend-request reply. The caller passes a MessageModel as a parcelable
 * extra, and initView binds the views, reads that model and asks the presenter to load the user by
 * the model's userId. The presenter replies through showUserInfo, which fills the avatar, email,
 * name and a message built from the model's agreeStatus. Because showUserInfo reads model, the
 * model must be assigned before the load is requested.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import core.base.android.app.MvpActivity
import com.torravel.foreign.domain.common.utils.StringUtils
import com.torravel.foreign.presentation.user.UserDetailPresenter
import com.torravel.foreign.presentation.user.UserDetailView
import com.torravel.foreign.other.image.ImageUtils
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.model.MessageModel
import com.dravanex.quataza.R

class MessageUserDetailActivity : MvpActivity<UserDetailPresenter, UserDetailView>(), UserDetailView {

    lateinit var userHeadImg: ImageView
    lateinit var userNameTv: TextView
    lateinit var userIdTv: TextView
    lateinit var messageTv: TextView
    /**
     * Assigned in initView from the intent extra and read again when the presenter calls
     * showUserInfo.
     */
    lateinit var model: MessageModel
    override lateinit var titleBar: TitleBar
    companion object {

        /**
         * Shared key: createIntent writes the extra under it and initView reads it back.
         */
        val MESSAGE_MODEL_EXTRA = "MESSAGEMODEL"

        fun createIntent(context: Context, model: MessageModel): Intent {
            val intent = Intent(context, MessageUserDetailActivity::class.java)
            intent.putExtra(MESSAGE_MODEL_EXTRA, model)
            return intent
        }
    }

    override fun initContentView() {
        setContentView(R.layout.activity_message_user_detail)
    }

    override fun initView() {
        titleBar = findViewById(R.id.titleBar)
        titleBar.setTitle(getString(R.string.feedback_message_detail))
        titleBar.setThemeColor(getThemeColor())
        titleBar.backBtn.setOnClickListener {
            finish()
        }

        userHeadImg = findViewById(R.id.user_head)
        userNameTv = findViewById(R.id.userNameTv)
        userIdTv = findViewById(R.id.useridTv)
        messageTv = findViewById(R.id.messageTv)

        model = intent.getParcelableExtra(MESSAGE_MODEL_EXTRA)

        // The numeric userId is passed as a string; results come back asynchronously via
        // showUserInfo.
        createPresenter().loadUserInfo(model.userId.toString())

    }

    override fun createPresenter(): UserDetailPresenter {
        return UserDetailPresenter(this)
    }

    override fun showUserInfo(avatar: String, email: String, name: String, gender: Int) {
        // A non-empty avatar URL is loaded from the network; otherwise a local placeholder is
        // chosen by gender.
        if (StringUtils.isNotEmpty(avatar)) {
            ImageUtils.displayImage(avatar,userHeadImg)
        } else {
            // Gender 1 picks the male avatar and 0 the female one; any other value leaves logoId
            // at 0.
            var logoId = 0
            if (gender == 1) {
                logoId = R.drawable.avatar_man
            } else if (gender == 0) {
                logoId = R.drawable.avatar_woman
            }
            userHeadImg.setImageResource(logoId)
        }
        userIdTv.text = email
        userNameTv.text = name
        // agreeStatus 1 selects the "agreed" text; any other value, including 0, selects the
        // "disagreed" text, with the name formatted into either.
        if (model.agreeStatus == 1) {
            messageTv.text = String.format(getString(R.string.agree_add_friend), name)
        } else {
            messageTv.text = String.format(getString(R.string.disagree_add_friend), name)
        }
    }

}
