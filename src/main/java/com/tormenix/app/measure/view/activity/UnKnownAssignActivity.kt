/*
 * Lets the user pick one account to receive the UnKnownData records passed in the launch intent.
 * initView reads the records, styles the title bar and OK button, then starts the presenter.
 * showUserList later fills the list, and the OK button hands the records and the chosen user id to
 * the presenter. The presenter answers through finishWithResult, which closes the screen with
 * RESULT_OK, or through showAllocationError, which shows a one-button dialog.
 */
package com.tormenix.app.measure.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.measure.result.UnKnownData
import com.tormenix.app.user.model.UserModel
import base.BaseBindingActivity
import presenter.UserAssignPresenter
import measure.UserAdapter as UserAssignAdapter
import drawable.DrawableUtils
import dialog.CommonDialog
import logging.AppLog
import util.ViewUtils
import view.UserAssignView

class UnKnownAssignActivity: BaseBindingActivity<Any>(), UserAssignView{
    private val presenter by lazy { UserAssignPresenter(this) }
    companion object{
        /**
         * The records travel as a parcelable array-list extra under the same key that initView
         * reads back.
         */
        fun createIntent(context: Context, selectDataList: ArrayList<UnKnownData>): Intent{
            return Intent(context, UnKnownAssignActivity::class.java).putExtra("extra_data", selectDataList)
        }
    }

    lateinit var mRv: RecyclerView
    lateinit var mOkBtn: Button
    lateinit var mData: ArrayList<UnKnownData>
    lateinit var mAdapter: UserAssignAdapter
    lateinit var mList: ArrayList<UserModel>
    override fun showAllocationError() {
        CommonDialog.Builder()
            .setMessage(R.string.distribute_data_fail)
            .setButtonText(R.string.sure)
            .setContext(context)
            .build()
            .show()
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun showUserList(list: ArrayList<UserModel>) {
        mList = list
        // The adapter receives mList itself, and the OK handler later scans this same list for a
        // selected entry.
        mAdapter = UserAssignAdapter(context, mList, getThemeColor())
        this.mRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.mRv.adapter = mAdapter
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unknown_assign
    }

    override fun initView() {
        // mData is assigned only when the extra is present.
        intent.getParcelableArrayListExtra<UnKnownData>("extra_data")?.let {
            this.mData = it
        }
        getTitleBar()?.apply {
            setTitle(getString(R.string.select_user))
            ViewUtils.setTextColor(this.titleTv, Color.BLACK)
        }

        this.mRv = findViewById(R.id.recycleView)
        this.mOkBtn = findViewById(R.id.sureBtn)
        this.mOkBtn.background = DrawableUtils.createRoundDrawable(getThemeColor())
        this.mOkBtn.setOnClickListener {
            AppLog.log("UnKnownAssignActivity", mList.toString())
            // mList must already be set by showUserList, because reading the lateinit field
            // earlier throws. If several users are selected the first one wins, and with none
            // selected the click does nothing.
            var selectModel: UserModel? = mList.firstOrNull { it.selected }
            if (selectModel != null){
                presenter.assignData(mData, selectModel.userId)
            }
        }

        presenter.start()
    }
}
