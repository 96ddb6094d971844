/*
 * Shows a Bluetooth permission guide page that resets a stored Bluetooth permission flag to false
 * when it opens, and its open button sends the user to this app's details page in system settings.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.R
import androidx.viewbinding.ViewBinding
import base.BaseBindingActivity
import com.tormenix.app.base.PreferenceStore

/**
 * 蓝牙权限引导页: `back_rl` closes the page, `openTv` opens the app's system settings page.
 */
class BluetoothPermissionDescActivity : BaseBindingActivity<ViewBinding>() {

    override fun getLayoutId() = R.layout.activity_bluetooth_permission_desc

    companion object {
        fun getIntent(context: Context) = Intent(context, BluetoothPermissionDescActivity::class.java)
    }

    lateinit var backRl: RelativeLayout
    lateinit var openTv: TextView

    override fun initViews() {
        // This runs during view setup, so the flag is cleared each time the page is built; apply()
        // saves it in the background.
        PreferenceStore.getInstance().edit().putBoolean("key_is_bluetooth_permission", false).apply()
        backRl = findViewById<RelativeLayout>(R.id.back_rl).also {
            it.setOnClickListener { finish() }
        }
        openTv = findViewById<TextView>(R.id.openTv).also {
            it.setOnClickListener {
                // ACTION_APPLICATION_DETAILS_SETTINGS uses the package: scheme to pick which app's
                // details page to open.
                val uri = Uri.parse("package:${context.packageName}")
                launchIntent(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
            }
        }
    }
}
