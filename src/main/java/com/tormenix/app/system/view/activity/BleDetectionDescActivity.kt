/*
 * Shows the Bluetooth detection intro screen, whose one button leads into detection. initViews
 * finds the views, colors the button to match the title bar and wires its click. The click first
 * makes sure Bluetooth permissions are held, asking through an Rx subscription when they are not.
 * startDetection then sends the user either to PairExceptionActivity or to BleDetectionActivity.
 */
package com.tormenix.app.system.view.activity

import users.CurrentUserManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding
import com.tormenix.app.R
import com.tormenix.app.base.dialog.GlobalDialogActivity
import com.tormenix.app.measure.view.view.PairExceptionActivity
import network.AppConstants
import dateutil.DateUtils
import app.permission.BluetoothPermissionChecker
import drawable.DrawableUtils
import util.ViewUtils
import device.DeviceState as LocationUtils
import logging.AppLog
import java.util.Date

class BleDetectionDescActivity : BaseBindingActivity<ViewBinding>() {
    lateinit var mDetectionDescLl: LinearLayout
    lateinit var mDetectionDetailLl: LinearLayout
    lateinit var mDetectionBtn: Button

    companion object {
        fun createIntent(context: Context): Intent = newIntent(context)
        /**
         * Stores the index under "ble_detection_index", defaulting to 0; createIntent passes no
         * index, so it always sends 0.
         */
        fun newIntent(context: Context, index: Int = 0): Intent =
            Intent(context, BleDetectionDescActivity::class.java)
                .putExtra("ble_detection_index", index)
    }

    override fun getLayoutId(): Int = R.layout.activity_ble_detection_tips

    override fun initViews() {
        mDetectionDescLl = findViewById(R.id.ble_detection_desc_ll)
        mDetectionDetailLl = findViewById(R.id.ble_detection_detail_ll)
        mDetectionBtn = findViewById(R.id.detection_btn)
        mDetectionBtn.background = DrawableUtils.createShape(titleBarBackground())
        // The index is read, but the block ignores it, so every index binds the same button.
        intent.getIntExtra("ble_detection_index", 0).let {
            bindDetectionButton()
        }
    }

    override fun initTitleBar() {
        titleBar?.apply {
            ViewUtils.setTitleColor(this, -1)
            setTitle(getString(R.string.ble_detection))
            setBackgroundColor(titleBarBackground())
        }
    }

    private fun startDetection() {
        // When the checker returns false, PairExceptionActivity opens with a fade-in instead of
        // detection.
        if (BluetoothPermissionChecker.isBluetoothOrLocationEnabled(baseContext).not()) {
            openActivity(PairExceptionActivity.createIntent(context, true))
            overridePendingTransition(R.anim.alpha_in, R.anim.anim_default_none)
        } else {
            // Uses the email, falling back to nickName when the email is null or empty; the result
            // is null when there is no current user.
            val name = CurrentUserManager.currentUser?.let {
                if (TextUtils.isEmpty(it.email)) {
                    it.nickName
                } else {
                    it.email
                }
            }
            val tag = AppConstants.LOG_PREFIX
            val deviceModel = Build.MODEL
            val time = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")
            openActivity(
                BleDetectionActivity.newIntent(context)
            )
        }
    }

    private fun bindDetectionButton() {
        mDetectionDescLl.visibility = View.VISIBLE
        mDetectionDetailLl.visibility = View.GONE
        mDetectionBtn.setOnClickListener {
            requestPermissionAndStart()
        }
    }

    private fun requestPermissionAndStart() {
        if (BluetoothPermissionChecker.hasPermissions(this).not()) {
            BluetoothPermissionChecker
                .requestPermissions(this)
                .subscribe({
                    // it is the grant result; on denial the dialog with argument 1 appears only
                    // when location is off, otherwise nothing happens.
                    if (it) {
                        startDetection()
                    } else if (LocationUtils.isLocationEnabled(baseContext).not()) {
                        context.startActivity(GlobalDialogActivity.newIntent(context, 1))
                    }
                }, {
                    // Request errors are only logged, so the user can press the button again.
                    AppLog.logError(javaClass.simpleName, it.message)
                })
        } else {
            // Permissions already held skip the request entirely.
            startDetection()
        }
    }
}
