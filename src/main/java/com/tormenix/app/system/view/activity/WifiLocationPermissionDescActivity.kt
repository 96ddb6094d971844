/*
 * Shows a screen explaining why fine location access is needed. It reports result code 1 with the
 * extra "RESULT_WIFI_LOCATION_PERMISSION" set to true once ACCESS_FINE_LOCATION is granted. The
 * permission is requested each time the activity starts and each time the open button is tapped,
 * and on a grant either path sets the result and finishes. If the tapped request is denied or
 * fails, the system's details page for this app opens so the user can grant it by hand. Coming
 * back from that page runs onStart again, which checks once more.
 */
package com.tormenix.app.system.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.RelativeLayout
import android.widget.TextView
import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding
import com.tormenix.app.R
import permission.PermissionHelper

/**
 * 权限申请说明
 */
class WifiLocationPermissionDescActivity : BaseBindingActivity<ViewBinding>() {

    lateinit var backRl: RelativeLayout
    lateinit var openTv: TextView

    companion object {
        /**
         * The only result this activity sets is code 1 with the extra true, so a caller reading
         * the result should start it for a result and test for that code.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, WifiLocationPermissionDescActivity::class.java)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_wifi_location_permission_desc
    }

    override fun initView() {
        backRl = findViewById(R.id.back_rl)
        backRl.setOnClickListener {
            finish()
        }
        openTv = findViewById(R.id.openTv)
        openTv.setOnClickListener {
            // 进行权限相关逻辑
            PermissionHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION).subscribe({
                // On a grant, the result is set before finish() so the caller receives it.
                if (it.isGranted()) {
                    // 请求成功
                    // 请求成功 通知当前界面往下走
                    setResult(
                        1,
                        Intent().putExtra(
                            "RESULT_WIFI_LOCATION_PERMISSION",
                            true
                        )
                    )
                    finish()
                } else {
                    //去应用详情页
                    val uri =
                        Uri.parse("package:${context.packageName}")
                    // Both the denied and the error branches build a "package:" URI from the app's
                    // own package name, so settings opens this app's details page rather than a
                    // generic list.
                    val openAppDetail = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        uri
                    )
                    launchIntent(openAppDetail)
                }
            }, {
                //去应用详情页
                val uri =
                    Uri.parse("package:${context.packageName}")
                val openAppDetail = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    uri
                )
                launchIntent(openAppDetail)
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including the return from the settings page. Unlike the tap
        // handler, a denial here does nothing, so the explanation stays on screen.
        PermissionHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
            if (it.isGranted()) {
                // 请求成功
                // 请求成功 通知当前界面往下走
                setResult(
                    1,
                    Intent().putExtra(
                        "RESULT_WIFI_LOCATION_PERMISSION",
                        true
                    )
                )
                finish()
            }
        }
    }

}
