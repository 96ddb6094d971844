/*
 * Shows the user's feedback messages in a pull-to-refresh list and passes user actions to the
 * presenter. initData looks up the views from the layout set in initView. It then wires the title
 * bar menu, the leave-message button, item clicks and pull-down refresh, and starts the first
 * load. Loaded data comes back through showMessages, which stores the list, shows or hides the
 * empty-state layout, stops the refresh header and rebinds the adapter. The stored list is what
 * the delete-all menu item hands to the presenter, so it matches the rows last shown.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.mvp.view.activity.MvpActivity
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.base.ui.listener.OnItemClickListener
import com.torravel.foreign.common.widget.recycler.decoration.SpaceDivider
import com.torravel.foreign.domain.model.account.AccountCache
import com.torravel.foreign.message.presenter.FeedBackMessagePresenter
import com.torravel.foreign.message.presenter.FeedBackMessageView
import com.torravel.foreign.other.widget.dialog.ItemChooseBottomDialog
import com.torravel.foreign.system.view.activity.FeedBackActivity
import com.torravel.foreign.system.view.activity.FeedBackNoLoginActivity
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.model.MessageModel
import com.torravel.foreign.user.view.adapter.FeedBackMessageAdapter
import com.dravanex.quataza.R
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.util.ArrayList

class FeedBackMessageActivity : MvpActivity<FeedBackMessagePresenter, FeedBackMessageView>(),
    FeedBackMessageView {
    /**
     * Title
     */
    private lateinit var titleBar: TitleBar
    /**
     * Visible only when the last list passed to showMessages was empty.
     */
    private lateinit var noMessageLay: LinearLayout

    /**
     * Recycler
     */
    private lateinit var ptrClassicFrameLayout: PtrClassicFrameLayout
    private lateinit var messageRv: RecyclerView

    private lateinit var leaveMessage: Button

    /**
     * Model
     */
    private val modelLazy by lazy { AccountCache() }
    /**
     * Account cache built on first call and then reused. Only its login state is read here.
     */
    private fun getModel(): AccountCache {
        return modelLazy
    }

    /**
     * Adapter
     */
    private var messages: List<MessageModel> = ArrayList()

    /**
     * Returns the list last passed to showMessages. It is empty before the first load.
     */
    fun getMessageList(): List<MessageModel> {
        return messages
    }

    private val adapterLazy by lazy { FeedBackMessageAdapter(this) }
    /**
     * One adapter instance, created on first use and shared by the list and the item listener.
     */
    private fun getAdapter(): FeedBackMessageAdapter {
        return adapterLazy
    }

    /**
     * 设置ContentView
     */
    override fun initView() {
        // initData finds titleBar, messageRv, the button and the refresh frame in this layout.
        setContentView(R.layout.activity_feedback_message)
    }

    override fun initData() {
        titleBar = findViewById(R.id.titleBar)
        titleBar.apply {
            layoutParams.height = getTITLE_BAR_HEIGHT()
            // Back closes the screen only when getBackBtnFlag() is false.
            if (!getBackBtnFlag()) getBackBtn().setOnClickListener{ finish() }

            // Qualified with the activity because the receiver inside apply is the title bar.
            noMessageLay = this@FeedBackMessageActivity.findViewById(R.id.no_message_lay)

            setTitleText(this@FeedBackMessageActivity.resources.getString(R.string.SystemViewController_feedback))
                .rightWithImg(R.drawable.more_system_message)
                .setRightOnClickListener(Runnable {
                    // A new bottom dialog is built on each tap of the right icon.
                    val choose = ItemChooseBottomDialog.Builder().apply {
                        itemContent =
                                arrayOf(
                                    this@FeedBackMessageActivity.resources.getString(R.string.messageCenter_allReal),
                                    this@FeedBackMessageActivity.resources.getString(R.string.messageCenter_deletedAllMessage)
                                )
                        itemListener = object : OnItemClickListener<String> {
                            override fun onItemClick(position: Int, item: String) {
                                // Positions follow itemContent. Position 0 marks all messages read
                                // by passing a null id. Position 1 deletes every message in the
                                // list shown last.
                                when (position) {
                                    0 ->
                                        // 已读
                                        presenter.markRead(null)
                                    1 ->
                                        // delete
                                        presenter.deleteAll(getMessageList())
                                }
                            }
                        }
                        fragmentManager = this@FeedBackMessageActivity
                    }.build()
                    choose.show()
                })
            setThemeColor(themeColor())
        }

        ptrClassicFrameLayout = findViewById(R.id.rotate_header_list_view_frame)
        messageRv = findViewById(R.id.messageRv)
        leaveMessage = findViewById(R.id.leaveMessage)
        leaveMessage.setBackgroundColor(themeColor())
        leaveMessage.setOnClickListener{
            // With guest feedback enabled, a logged-out user goes to the no-login form. With it
            // disabled, every user goes to FeedBackActivity, logged in or not. Both forms get 0 as
            // their second argument.
            if (BaseApplication.isGuestFeedbackEnabled()) {
                if (getModel().isLogin()) {
                    // 进入留言
                    startActivity(FeedBackActivity.createIntent(this, 0))
                } else {
                    startActivity(FeedBackNoLoginActivity.createIntent(this, 0))
                }
            } else {
                startActivity(FeedBackActivity.createIntent(this, 0))
            }

        }

        messageRv.apply {
            // The list gets two decorations: the adapter's own and a divider in the list divider
            // color.
            addItemDecoration(this@FeedBackMessageActivity.getAdapter().getItemDecoration())

            layoutManager = LinearLayoutManager(this@FeedBackMessageActivity)

            val spaceDecoration = SpaceDivider.Builder().apply {
                color = this@FeedBackMessageActivity.resources.getColor(R.color.list_divider_color)
            }.build()
            addItemDecoration(spaceDecoration)
        }

        getAdapter().setItemListener(object : FeedBackMessageAdapter.IFeedBackMessageItemListener {
            // The message is marked read before its detail opens. The detail screen receives only
            // the message content.
            override fun onMessageClick(messageModel: MessageModel) {
                // 设置已读
                presenter.markRead(messageModel.id)
                startActivity(FeedBackMessageDetailActivity.createIntent(this@FeedBackMessageActivity, messageModel.content))
            }

            override fun onMessageDelete(id: Long) {
                presenter.deleteMessage(id)
            }
        })

        ptrClassicFrameLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(ptrFrameLayout: PtrFrameLayout, view: View, header: View): Boolean {
                // Checks messageRv rather than the passed view, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, messageRv, header)
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                // Refresh reuses loadMessages. The header stays open until showMessages calls
                // refreshComplete.
                presenter.loadMessages()
            }

        })

        messageRv.setAdapter(getAdapter())


        // The first load starts after the listeners and the adapter are attached.
        presenter.loadMessages()
    }

    /**
     * 获取Presenter
     */
    override val presenter: FeedBackMessagePresenter
        get() = FeedBackMessagePresenter(this)


    /**
     * ---------------------------处理回调------------------------------
     */

    override fun showMessages(messageModel: List<MessageModel>) {
        // Stored before the adapter update so that delete-all acts on the rows now on screen.
        messages = messageModel
        if (messageModel.isEmpty())
            noMessageLay.visibility = View.VISIBLE
        else
            noMessageLay.visibility = View.GONE

        // Called for every result, empty ones included, so the pull header closes whenever a load
        // reports back.
        ptrClassicFrameLayout.refreshComplete()

        getAdapter().setData(messages)
        getAdapter().notifyDataSetChanged()
    }

    override fun reload() {
        presenter.loadMessages()
        // Redraws the current rows at once. Reloaded rows appear when showMessages delivers them.
        getAdapter().notifyDataSetChanged()
    }


    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FeedBackMessageActivity::class.java)
        }
    }
}
