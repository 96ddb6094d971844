/*
 * Inbox screen with two tabs, notifications (index 0) and system messages (index 1), each shown by
 * a fragment in content_fl. selectedTab and the tabViews list drive updateTabIcons, which draws a
 * theme-tinted indicator under the chosen tab and then calls showSelectedFragment.
 * showSelectedFragment first looks fragments up by tag, so fragments the manager already holds are
 * reused rather than duplicated. A fragment is created only when its tab is first shown. The title
 * bar's right icon runs clearAllMessages, which needs both fragments to exist.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.google.gson.JsonObject
import com.dravanex.quataza.R
import com.torravel.foreign.base.ui.activity.BaseActivity
import com.torravel.foreign.domain.common.log.Logger
import com.torravel.foreign.store.ui.message.NotificationFragment
import com.torravel.foreign.store.ui.message.SystemMessageFragment
import com.torravel.foreign.utils.toast.ToastUtils
import base.common.library.app.DefaultSubscriber
import base.common.library.tools.BitmapTools

import org.jetbrains.anko.j

import kotlinx.android.synthetic.main.activity_new_system_message.*

class NewSystemMessageActivity : BaseActivity() {

    // Cached fragment references stay null until found by tag or created for their tab.
    private var systemMessageFragment: SystemMessageFragment? = null
    private var notificationFragment: NotificationFragment? = null

    companion object IntentBuilder {
        fun createIntent(context: Context): Intent =
            Intent(context, NewSystemMessageActivity::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_system_message
    }

    override fun setupViews() {
        getTitleBar()?.apply {
            titleTv.apply {
                text = context.getString(R.string.store_inbox)
                j.a(this, resources.getColor(R.color.black))
            }
            backBtn.setImageResource(R.drawable.icon_back_black)
            setRightIcon(R.drawable.icon_message_menu)
            // The right icon is the only trigger for marking everything read.
            setRightClickListener {
                clearAllMessages()
            }
        }

        // This first call shows tab 0 before tabViews is filled. updateTabIcons at the end of
        // setupViews shows it again, now with the indicator, because by then both tabs are in the
        // list.
        showSelectedFragment()

        notification_tv.setOnClickListener {
            selectedTab = 0
            updateTabIcons()
        }

        message_tv.setOnClickListener {
            selectedTab = 1
            updateTabIcons()
        }

        tabViews.add(notification_tv)
        tabViews.add(message_tv)

        updateTabIcons()
    }

    // Returns silently if either fragment is missing. For example, if the user has never opened
    // the message tab, systemMessageFragment is still null and nothing happens. If neither
    // fragment has unread items, a toast is shown instead. Otherwise the notification fragment's
    // markAllRead is chained to the system message fragment's markAllRead.
    private fun clearAllMessages() {
        val notificationFragment = notificationFragment
        val systemMessageFragment = systemMessageFragment
        if (notificationFragment == null || systemMessageFragment == null) return
        if (!notificationFragment.hasUnread() && !systemMessageFragment.hasUnread()) {
            ToastUtils.showToast(context, getString(R.string.store_clear_messages))
            return
        }
        notificationFragment.markAllRead().c {
            systemMessageFragment.markAllRead()
        }.a(object : DefaultSubscriber<JsonObject>(context) {
            // Keeps the default error handling and additionally logs the failure under this
            // class's name.
            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.log(
                    javaClass.simpleName,
                    "onClickRight 标记已读消息失败：" + e
                )
            }
        })
    }

    // A tab's index in tabViews is the value stored here, so the add order of the tabs must stay
    // notification first, then message.
    private var selectedTab = 0
    private val tabViews: MutableList<TextView> = mutableListOf()
    private fun updateTabIcons() {
        // The indicator bitmap is rebuilt from the theme colour on each call, so a theme change
        // shows up on the next tab switch.
        val bitmap = BitmapTools.getTintedBitmap(context, getThemeColor(), R.drawable.icon_message_index)
        val drawable = BitmapDrawable(context.resources, bitmap)
        tabViews.forEachIndexed { index, textView ->

            if (index == selectedTab) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
            } else {
                textView.setCompoundDrawablesRelative(null, null, null, null)
            }
        }

        showSelectedFragment()
    }

    // All changes go into one transaction: restore cached references by tag, run hideFragments on
    // both, then handle the selected tab's fragment. If that fragment is absent, a new one is
    // created and added to content_fl under its tag.
    private fun showSelectedFragment() {
        val mSupportFragmentManager = supportFragmentManager
        val transaction = mSupportFragmentManager.beginTransaction()
        if (notificationFragment == null)
            // These tag strings must equal the ones used when adding, or after recreation a second
            // instance would be created instead of the existing one being found.
            notificationFragment = mSupportFragmentManager.findFragmentByTag("NotificationFragment") as? NotificationFragment
        if (systemMessageFragment == null)
            systemMessageFragment = mSupportFragmentManager.findFragmentByTag("SystemMessageFragment") as? SystemMessageFragment
        hideFragments(transaction)
        when (selectedTab) {
            0 -> {
                val notification = notificationFragment
                if (notification != null) {
                    transaction.e(notification)
                } else {
                    notificationFragment = NotificationFragment.newInstance()
                    transaction.a(
                        R.id.content_fl,
                        notificationFragment!!,
                        "NotificationFragment"
                    )
                }
            }
            1 -> {
                val systemMessage = systemMessageFragment
                if (systemMessage != null) {
                    transaction.e(systemMessage)
                } else {
                    systemMessageFragment = SystemMessageFragment.newInstance()
                    transaction.a(
                        R.id.content_fl,
                        systemMessageFragment!!,
                        "SystemMessageFragment"
                    )
                }
            }
        }

        transaction.b()
    }

    // Only fragments that already exist are passed to the transaction.
    private fun hideFragments(transaction: FragmentTransaction) {
        if (notificationFragment != null)
            transaction.c(notificationFragment!!)
        if (systemMessageFragment != null)
            transaction.c(systemMessageFragment!!)
    }
}
