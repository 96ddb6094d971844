/*
 * Shows an inbox screen with two tabs, notifications and system messages, whose fragments share
 * the content_fl container. Tapping a tab stores its index in selectedTab, and updateTabs moves
 * the bottom indicator and calls showFragment. showFragment recovers fragments by tag, hides both,
 * then shows or adds the selected one. The title bar's right icon runs clearMessages, which marks
 * notifications read and then system messages, reporting errors through MarkReadObserver.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.google.gson.JsonObject
import io.reactivex.Observable
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import base.BaseBindingActivity
import binding.SystemMessageBinding
import logging.AppLog
import toast.ToastUtils
import notification.NotificationFragment
import message.SystemMessageFragment
import textstyle.TextStyler
import util.ViewUtils

/**
 * 系统消息
 */
class NewSystemMessageActivity : BaseBindingActivity<SystemMessageBinding>() {

    //系统消息fg
    private var systemMessageFragment: SystemMessageFragment? = null

    //新消息fg
    private var notificationFragment: NotificationFragment? = null


    //记录选中的tab下标
    private var selectedTab: Int = 0

    /**
     * A tab's position in this list must equal its selectedTab value: notifications at 0, system
     * messages at 1.
     */
    private val tabViews: ArrayList<TextView> = ArrayList()

    /**
     * Hides whichever fragments exist, so only the one shown afterwards in the same transaction
     * stays visible.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        notificationFragment?.let {
            transaction.hide(it)
        }
        systemMessageFragment?.let {
            transaction.hide(it)
        }
    }

    override fun initBinding() {
        val view = SystemMessageBinding.inflate(layoutInflater)
        setContentView(view.root)
        onBindingInflated(view)
    }

    override fun getLayoutId(): Int = R.layout.activity_new_system_message


    override fun initView() {
        mTitleBar?.let {
            it.titleTv.text = it.titleTv.context.getString(R.string.store_inbox)
            ViewUtils.setTextColor(it.titleTv, it.titleTv.resources.getColor(R.color.black))
            it.backBtn.setImageResource(R.drawable.icon_back_black)
            it.setRightIvRes(R.drawable.icon_message_menu)
            it.setOnRightIvClickListener {
                clearMessages()
            }
        }

        // This first call adds the notification fragment, and the updateTabs call at the end runs
        // showFragment again, which then only re-shows the stored instance.
        showFragment()

        mBinding?.notificationTab?.setOnClickListener {
            selectedTab = 0
            updateTabs()
        }
        mBinding?.systemMessageTab?.setOnClickListener {
            selectedTab = 1
            updateTabs()
        }
        // Added in this order so that the list indexes match the 0 and 1 set by the click
        // listeners above.
        mBinding?.notificationTab?.let {
            tabViews.add(it)
        }

        mBinding?.systemMessageTab?.let {
            tabViews.add(it)
        }
        updateTabs()
    }

    //将全部消息标记为已读
    private fun clearMessages() {
        // Each fragment is created only when its tab is first shown. Until the system tab has been
        // opened, only the notifications are marked.
        val fg1 = notificationFragment ?: return
        // Stays null until the system tab has been shown once.
        val fg2 = systemMessageFragment

        // If neither fragment has unread items, only a toast is shown; a missing system fragment
        // counts as having none.
        if (!fg1.hasUnread() && fg2?.hasUnread() != true) {
            ToastUtils.show(context, getString(R.string.store_clear_messages))
            return
        }

        // The notification result feeds flatMap; with no system fragment that result is
        // re-emitted, so the observer still receives one JsonObject.
        fg1.markNotificationsRead()
            .flatMap {
                // 然后标记系统消息为已读
                fg2?.markAllAsRead() ?: Observable.just(it)
            }
            .subscribe(MarkReadObserver(context))
    }

    //更新tab的选中状态
    private fun updateTabs() {
        // 选中 tab 底部的 Indicator
        val originalDrawable = TextStyler.createIconBitmap(context, iconColor(), R.drawable.icon_message_index)
        // Built once per call; only the selected tab receives it.
        val bitmapDrawable = BitmapDrawable(context.resources, originalDrawable)
        tabViews.forEachIndexed { index, tab ->
            if (index != selectedTab) {
                // Clears every compound drawable on unselected tabs, not just the bottom one.
                tab.setCompoundDrawablesRelative(null, null, null, null)
            } else {
                tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, bitmapDrawable)
            }
        }
        showFragment()
    }

    private fun showFragment() {
        // Tag lookups pick up fragments the fragment manager already holds while the fields are
        // still null.
        val transaction = supportFragmentManager.beginTransaction()
        if (notificationFragment == null) {
            notificationFragment = supportFragmentManager.findFragmentByTag("NotificationFragment") as? NotificationFragment
        }
        if (systemMessageFragment == null) {
            systemMessageFragment = supportFragmentManager.findFragmentByTag("SystemMessageFragment") as? SystemMessageFragment
        }
        hideFragments(transaction)

        when (selectedTab) {
            0 -> {
                // 显示新消息，未创建时新建并添加
                if (notificationFragment == null || transaction.show(notificationFragment!!) == null) {
                    notificationFragment = NotificationFragment.newInstance()
                    transaction.add(R.id.content_fl, notificationFragment!!, "NotificationFragment")
                }
            }

            1 -> {
                // 显示系统通知，未创建时新建并添加
                if (systemMessageFragment == null || transaction.show(systemMessageFragment!!) == null) {
                    systemMessageFragment = SystemMessageFragment.newInstance()
                    transaction.add(R.id.content_fl, systemMessageFragment!!, "SystemMessageFragment")
                }
            }
        }
        transaction.commit()
    }

    /**
     * Passes errors to BaseObserver first, then logs them under this class's simple name.
     */
    class MarkReadObserver(context: Context) : BaseObserver<JsonObject>(context) {
        override fun onError(e: Throwable) {
            super.onError(e)
            AppLog.e(MarkReadObserver::class.java.simpleName, "onClickRight 标记已读消息失败：$e")
        }
    }

    companion object {
        /**
         * Builds a plain Intent with no extras, so the screen always opens on the notification
         * tab.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, NewSystemMessageActivity::class.java)
        }
    }

}
