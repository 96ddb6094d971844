/*
 * Shows a Bluetooth-unavailable page inflated from layout_ble_unable and closes itself once the
 * adapter reports it is on. initData builds the views and then registers bluetoothReceiver for
 * state-change broadcasts, and onDestroy unregisters it, so these two calls must stay paired. The
 * close button, the system back key and the receiver all leave the page the same way, with finish
 * followed by a fade-out transition. Callers open the page through createIntent, whose flag
 * decides whether the close button is shown.
 */
package com.tormenix.app.measure.view.view

import base.BaseBindingActivity as TitleBarActivity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import util.ViewUtils

class PairExceptionActivity : TitleBarActivity<Any>() {

    private lateinit var tvOpenBleTv: TextView
    private lateinit var bleIv: ImageView

    override fun getLayoutId(): Int {
        return R.layout.layout_ble_unable
    }

    override fun initData() {
        initBleView()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // The registerReceiver overload that takes an export flag is used from API 33 on; older
        // versions only have the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(bluetoothReceiver, filter)
        }
    }

    fun initBleView() {
        // Stretches the window to the full width and height of the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Defaults to false, so an intent without this extra hides the back button.
        val showBackFlag = intent.getBooleanExtra("flag_show_back", false)
        titleBar?.apply {
            if (showBackFlag) {
                ViewUtils.setImageResource(backBtn, R.drawable.icon_back_x)
                backBtn.setOnClickListener {
                    this@PairExceptionActivity.finish()
                    this@PairExceptionActivity.overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
                }
            } else {
                backBtn.visibility = View.GONE
            }
        }

        tvOpenBleTv = findViewById(R.id.tv_open_ble)
        ViewUtils.setTextColor(tvOpenBleTv, themeColor)
        tvOpenBleTv.setOnClickListener {
            launchActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }

        bleIv = findViewById(R.id.ble_iv)
        var bleBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_bluetooth_big)
        // Recolors the decoded Bluetooth icon toward themeColor through ImageUtils before it is
        // shown.
        bleBitmap = ImageUtils.replaceColorPixExceptWhite(bleBitmap, themeColor)
        ViewUtils.setImageBitmap(bleIv, bleBitmap)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothReceiver)
    }

    // Closes the page once Bluetooth has been switched on
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                when (action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // A missing EXTRA_STATE reads as 0, which is not STATE_ON, so the page
                        // stays open; the turning-on, turning-off and off states are ignored as
                        // well.
                        val state = getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                        if (state == BluetoothAdapter.STATE_ON) {
                            this@PairExceptionActivity.finish()
                            this@PairExceptionActivity.overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * isShowBackIv defaults to false, the same default that initBleView uses when it reads the
         * extra back.
         */
        fun createIntent(context: Context, isShowBackIv: Boolean = false): Intent {
            return Intent(context, PairExceptionActivity::class.java).putExtra("flag_show_back", isShowBackIv)
        }
    }
}
