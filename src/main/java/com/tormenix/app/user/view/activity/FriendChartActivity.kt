/*
 * Opens one user's chart screen. initView finds the content_fl container and adds a single
 * fragment to it. The friend flag from the aliased SessionManager picks either the aliased trend
 * fragment or the aliased chart fragment, and both are created with true and the target user id.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout

import com.tormenix.app.R

import base.BaseBindingActivity

import trend.TrendFragment as FriendTrendFragment
import chart.NewChartFragment as FriendChartFragment

import config.AppConfig as SessionManager
import users.CurrentUserManager

class FriendChartActivity :
    BaseBindingActivity<androidx.viewbinding.ViewBinding>() {

    lateinit var contentLayout: FrameLayout

    override fun getLayoutId(): Int = R.layout.activity_friend_chart

    companion object {

        private const val KEY_USER_ID = "key_user_id"

        fun newIntent(context: Context, userId: Long): Intent = Intent(context, FriendChartActivity::class.java)
            .putExtra(KEY_USER_ID, userId)


    }

    override fun initView() {
        initContentLayout()
        addChartFragment()
    }

    private fun initContentLayout() {
        contentLayout = findViewById(R.id.content_fl)
    }

    private fun addChartFragment() {
        // The default argument is evaluated even when the extra exists, so a null current user
        // throws here regardless of the extra.
        val userId = intent.getLongExtra(KEY_USER_ID, CurrentUserManager.currentUser!!.id)
        val ft = supportFragmentManager.beginTransaction()
        val friendEnabled = SessionManager.isFriendEnabled()
        val fragment = if (friendEnabled) FriendTrendFragment.newInstance(true, userId) else
            FriendChartFragment.newInstance(true, userId)


        // The tag records which kind of fragment was added.
        ft.add(R.id.content_fl, fragment, if (friendEnabled) "TrendFragment" else "NewChartFragment")
        ft.commit()
    }
}
