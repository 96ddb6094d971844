/*
 * Shows a feedback message as scrollable text under a theme-coloured title bar; createIntent puts
 * the text under the MESSAGE extra that initView reads back.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import base.BaseActivity
import com.tormenix.app.R

class FeedBackMessageDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_feedback_message_detail

    private lateinit var messageTv: TextView

    override fun initView() {
        messageTv = findViewById(R.id.messageTv)
        // Lets a message taller than the view scroll inside the TextView itself.
        messageTv.movementMethod = ScrollingMovementMethod.getInstance()
        getTitleBar()!!.setTitleText(getString(R.string.feedback_message_detail))
        // Null when started without the extra; the view then shows no text.
        val message = intent.getStringExtra(MESSAGE)
        messageTv.text = message
    }

    override fun initTitleBar() {
        getTitleBar()!!.setThemeColor(themeColor())
    }

    companion object {
        val MESSAGE = "message"

        fun createIntent(context: Context, message: String): Intent {
            val intent = Intent(context, FeedBackMessageDetailActivity::class.java)
                .putExtra(MESSAGE, message)
            return intent
        }
    }
}
