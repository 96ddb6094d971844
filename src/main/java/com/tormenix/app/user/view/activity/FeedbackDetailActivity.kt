/*
 * Shows one feedback entry read-only. initView takes its time text, body and images from a
 * parcelled FeedBackModel extra, or from plain message_content, message_time and message_id extras
 * when that extra is absent, then builds the whole screen in code as a title bar over a scrolling
 * column. initData asks the presenter to fetch the message when a nonzero id was passed, and it
 * shows or hides the image grid. The fields carry values from initView to initData, and initData
 * needs initView to have assigned imageGridLayout first, because reading an unset lateinit
 * property throws.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import com.tormenix.app.R
import com.tormenix.app.system.model.FeedBackModel
import com.tormenix.app.system.view.widget.PhotoViewActivity
import com.tormenix.health.clubcircle.apiresult.ImageData

import feedback.FeedbackDetailPresenter
import feedback.FeedbackDetailView

import base.BaseMvpActivity
import com.tormenix.app.titlebar.TitleBarFactory

import app.imagegrid.ImageGridView


import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FeedbackDetailActivity : BaseMvpActivity<FeedbackDetailPresenter, FeedbackDetailView>(),
    FeedbackDetailView {

    lateinit var imageGridLayout: ImageGridView

    private val presenter = FeedbackDetailPresenter(this)

    private var content: String = ""
    private var timeString: String = ""
    /**
     * Stays empty on the string-extras path, which leaves the image grid hidden.
     */
    private var images: List<ImageData> = mutableListOf()
    /**
     * Zero means there is nothing to fetch, so only a nonzero id from the message_id extra
     * triggers the presenter call.
     */
    private var messageId: Long = 0L

    companion object {

        private const val KEY_FEEDBACK_MODEL = "key_feedback_model"

        fun newIntent(context: Context, model: FeedBackModel): Intent = Intent(context, FeedbackDetailActivity::class.java)
            .putExtra(KEY_FEEDBACK_MODEL, model)
    }

    override fun initView() {
        // The model path wins: when the parcelable extra is present, the message_* extras are
        // ignored.
        val fb = intent.getParcelableExtra<FeedBackModel>(KEY_FEEDBACK_MODEL)
        if (fb != null) {
            content = fb.content
            timeString = fb.getTimeString(this)
            images = fb.image
            // Forced to zero so initData makes no presenter request for a model-backed entry.
            messageId = 0L
        } else {
            intent.getStringExtra("message_content")?.let { content = it }
            intent.getStringExtra("message_time")?.let { timeString = it }
            messageId = intent.getLongExtra("message_id", 0L)
        }
        verticalLayout {
            setBackgroundColor(Color.WHITE)

            ankoView(TitleBarFactory.factory, titleBarTheme()) {
                //主标题
                setMainTitle(getString(R.string.feedback_message_detail))
                //返回键事件
                setOnBackClickListener {
                    finish()
                }
            }.apply {
                // Title bar setup once it has been attached to the layout
                id = R.id.titleBar
                applyTheme(titleBarTheme())
                layoutParams.height = TITLE_BAR_HEIGHT
                // A separate click handler goes on the back button only when backBtnFlag is false,
                // so tapping back closes the screen either way.
                if (!backBtnFlag) {
                    getBackBtn().setOnClickListener {
                        finish()
                    }
                }
                bindTitleBar(this)
            }.lparams(matchParent, dip(45))

            scrollView {
                verticalLayout {
                    textView {
                        text = timeString
                        textColor = Color.parseColor("#999999")
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(20)
                        marginStart = dip(20)
                    }

                    textView {
                        text = content
                        textSize = 16f
                        setLineSpacing(1.2f, 1.2f)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(10)
                        marginStart = dip(20)
                        marginEnd = dip(20)
                    }

                    imageGridLayout = ImageGridView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                        topPadding = dip(10)
                        // Tapping an image opens PhotoViewActivity with the enlargeUrl of every
                        // item in the tapped list, the image views and the tapped index, for
                        // example position 2 for the third of three images.
                        onItemClickListener = { _, list, imageViews, position ->
                            context.startActivity(PhotoViewActivity.newIntent(context, list.map {
                                it.enlargeUrl
                            } as ArrayList<String>, imageViews, position))
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(8)
                    }
                    // The grid is built outside the Anko DSL, so it has to be added to the column
                    // explicitly.
                    addView(imageGridLayout)

                    // This weighted spacer takes up the leftover height below the grid.
                    space().lparams(matchParent, 0) {
                        weight = 1f
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
        }
    }

    override fun initData() {
        if (messageId != 0L) {
            getPresenter().fetchMessage(messageId)
        }

        // Visibility follows the images list: any image shows the grid with that data, and an
        // empty list collapses it with GONE so it takes no space.
        if (images.isNotEmpty()) {
            imageGridLayout.visibility = View.VISIBLE
            imageGridLayout.setData(images)
        } else {
            imageGridLayout.visibility = View.GONE
        }
    }

    override fun getPresenter(): FeedbackDetailPresenter = presenter

}
