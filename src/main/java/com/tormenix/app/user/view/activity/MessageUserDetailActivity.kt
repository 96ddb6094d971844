/*
 * Shows the details of a user who answered a friend request. It reads a MessageModel from the
 * launching intent and asks the presenter to load that user by the model's id. The presenter hands
 * the result back through showUserInfo, which fills in the avatar, email and name. It also picks
 * the agree or disagree message from the model's operateStatus.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.titlebar.TitleBar
import com.tormenix.app.user.model.MessageModel
import text.StringUtils
import message.MessageUserDetailPresenter
import user.UserInfoView as MessageUserDetailView
import base.BaseMvpActivity
import android.view.View.OnClickListener

class MessageUserDetailActivity : BaseMvpActivity<MessageUserDetailPresenter, MessageUserDetailView>(), MessageUserDetailView {

    // titleBar is the base screen's (getTitleBar/setTitleBar)

    companion object LAUNCHER {
        /**
         * Callers must launch through createIntent, because initView needs this extra to set
         * model.
         */
        val EXTRA_MESSAGE_MODEL = "MESSAGEMODEL"
        fun createIntent(context: Context, model: MessageModel): Intent {
            val intent = Intent(context, MessageUserDetailActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE_MODEL, model)
            return intent
        }
    }

    lateinit var userHeadImg: ImageView
    lateinit var userNameTv: TextView
    lateinit var messageTv: TextView
    lateinit var userIdTv: TextView
    lateinit var model: MessageModel

    override fun createPresenter(): MessageUserDetailPresenter {
        return MessageUserDetailPresenter(this)
    }

    /**
     * This reads model, so it must only run after initView has assigned it.
     */
    override fun showUserInfo(avatar: String, email: String, name: String, gender: Int) {
        if (StringUtils.hasText(avatar)) {
            ImageUtils.displayImage(avatar, userHeadImg)
        } else {
            // Gender 1 picks the male avatar and 0 the female one. Any other value gives resource
            // 0, which leaves the image empty.
            val res = when (gender) {
                1 -> R.drawable.avatar_man
                0 -> R.drawable.avatar_woman
                else -> 0
            }
            userHeadImg.setImageResource(res)
        }
        userIdTv.text = email
        userNameTv.text = name
        // Only operateStatus 1 counts as accepted. Any other value, such as 0 or 2, shows the
        // refusal text with the name put into it.
        if (model.operateStatus == 1) {
            val resultAdd = String.format(this.getString(R.string.agree_add_friend), name)
            messageTv.text = resultAdd
        } else {
            val resultDisagree = String.format(this.getString(R.string.disagree_add_friend), name)
            messageTv.text = resultDisagree
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_message_user_detail)
    }

    override fun initView() {
        titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitle(this.getString(R.string.feedback_message_detail))
        titleBar.titleBarColor = themeColor
        titleBar.backBtn.setOnClickListener(OnClickListener { finish() })
        userHeadImg = findViewById<ImageView>(R.id.user_head)
        userNameTv = findViewById<TextView>(R.id.userNameTv)
        userIdTv = findViewById<TextView>(R.id.useridTv)
        messageTv = findViewById<TextView>(R.id.messageTv)
        // If the extra is absent, model stays unset and the next line throws when it reads
        // model.id.
        intent.getParcelableExtra<MessageModel>(EXTRA_MESSAGE_MODEL)?.let { it ->
            model = it
        }
        createPresenter().loadUser(model.id.toString())
    }
}
