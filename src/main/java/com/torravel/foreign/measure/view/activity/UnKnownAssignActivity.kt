/*
 * Lets the user pick one user to assign a list of UnKnownData records to. The records come in
 * through the intent, and AssignPresenter loads the users, which arrive in showUsers and fill the
 * list. The OK button sends the records and the chosen user's serverId to the presenter.
 * onAssignSuccess and showFailDialog are the two outcomes the presenter reports back.
 */
package com.torravel.foreign.measure.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torravel.foreign.base.view.activity.BaseActivity
import com.torravel.foreign.domain.util.log.Logger
import com.torravel.foreign.feature.device.presenter.AssignPresenter
import com.torravel.foreign.feature.device.view.AssignView
import com.torravel.foreign.feature.pair.adapter.UserAdapter
import com.torravel.foreign.measure.result.UnKnownData
import com.torravel.foreign.other.widget.dialog.ConfirmDialog
import com.torravel.foreign.user.model.UserModel
import com.torravel.foreign.util.drawable.DrawableUtils
import com.dravanex.quataza.R

import org.jetbrains.anko.textColor

class UnKnownAssignActivity : BaseActivity(), AssignView {

    companion object UnKnownAssignLauncher {
        /**
         * The list is stored under "extra_data", which initView reads back into dataList.
         */
        fun createIntent(context: Context, selectDataList: ArrayList<UnKnownData>): Intent {
            return Intent(context, UnKnownAssignActivity::class.java)
                    .putExtra("extra_data", selectDataList)
        }
    }

    lateinit var recyclerView: RecyclerView
    lateinit var okButton: Button
    lateinit var dataList: ArrayList<UnKnownData>


    override fun getLayoutId() = R.layout.activity_unknown_assign


    override fun initView() {
        dataList = intent.getParcelableArrayListExtra<UnKnownData>("extra_data")

        getTitleBar()?.apply {
            setTitleText(getString(R.string.select_user))
            titleTv.textColor = Color.BLACK
        }

        recyclerView = findViewById(R.id.recycleView) as RecyclerView
        okButton = findViewById(R.id.sureBtn) as Button
        okButton.background = DrawableUtils.createButtonBackground(getThemeColor())
        okButton.setOnClickListener {
            Logger.log("UnKnownAssignActivity", userList.toString())
            // find takes the first selected user. If no user is selected, the click does nothing.
            userList.find { it.selected }?.let {
                presenter.assign(dataList, it.serverId)
            }
        }

        presenter.loadUsers()
    }

    lateinit var adapter: UserAdapter
    lateinit var userList: ArrayList<UserModel>
    /**
     * Each call replaces userList and builds a new adapter, so the OK handler always searches the
     * list currently shown.
     */
    override fun showUsers(list: ArrayList<UserModel>) {
        userList = list

        adapter = UserAdapter(context, userList, getThemeColor())
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun showFailDialog() {

        // A one-button confirm dialog that tells the user the records were not assigned. The
        // screen stays open so they can try again.
        val build = ConfirmDialog.Builder().apply {
            setContent(R.string.distribute_data_fail)
            setButtonTexts(R.string.sure)
            setContext(context)
        }

        build.build().show()
    }

    /**
     * Lazy, so the presenter is built on first use in initView, once the activity can act as its
     * view.
     */
    private val presenter by lazy { AssignPresenter(this) }

    override fun onAssignSuccess() {
        // RESULT_OK tells the launching screen that the records were assigned before this one
        // closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getViewContext(): Context {
        return this
    }

}
