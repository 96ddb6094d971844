/*
 * Drives a Wi-Fi setup screen for a device model in three states: a status panel while a check
 * runs, a status panel that links to system Wi-Fi settings, and an input form for network name and
 * password. onResume and a broadcast receiver for Wi-Fi on/off changes choose between checking and
 * settings. Checking asks the presenter for the user list, and the presenter's success and error
 * callbacks switch to the form or back to settings. The states share one action button and rewrite
 * its text and listener. The receiver is registered from initData or onActivityResult and removed
 * in onDestroy only when isRegistered is set.
 */
package com.tormenix.app.measure.view.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseMvpActivity
import com.tormenix.app.R
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.system.view.activity.BluetoothPermissionDescActivity
import com.tormenix.app.system.view.activity.WifiLocationPermissionDescActivity
import app.placeholder.ForwardClickListener
import device.DeviceState as LocationUtils
import permission.PermissionHelper
import presenter.NativeWifiScalePresenter
import screen.ActivityStyle
import drawable.DrawableUtils
import styling.applyButtonStyle
import util.ViewUtils
import view.NativeWifiScaleView
import wifi.WifiUtils

class NativeWifiScaleActivity : BaseMvpActivity<NativeWifiScalePresenter, NativeWifiScaleView>(),
    NativeWifiScaleView {


    /**
     * Written only in onResume from WifiUtils and read only there to pick the state.
     */
    private var wifiEnabled = false
    /**
     * Status panel whose message is closeText; visible in the checking and settings states, hidden
     * while the form shows.
     */
    private lateinit var closeLayout: LinearLayout
    /**
     * Input form for network name and password, made visible only by showInputState.
     */
    private lateinit var openLayout: LinearLayout
    private lateinit var closeText: TextView
    private lateinit var smallWifiIv: ImageView
    private lateinit var wifiNameEt: EditText
    private lateinit var passwordEt: EditText
    private lateinit var checkoutTv: TextView
    private lateinit var nonsupport5gTv: TextView
    /**
     * Guards unregistering in onDestroy; onActivityResult may overwrite it from a result extra.
     */
    private var isRegistered = false
    private lateinit var wifiBtn: Button
    private lateinit var changePswTypeIv: ImageView

    //密码是否隐藏
    private var isTypeEye = true

    /**
     * Assigned in initData only when the launching intent carries extra_model; showCheckingState
     * and showInputState read it, so it must be set before either runs.
     */
    private lateinit var deviceModel: TorraVelDeviceModel

    companion object {
        /**
         * The extra key must match the one initData reads and showInputState forwards.
         */
        fun createIntent(context: Context, torraVelDeviceModel: TorraVelDeviceModel): Intent {
            val intent = Intent(
                context,
                NativeWifiScaleActivity::class.java
            ).putExtra("extra_model", torraVelDeviceModel)
            return intent
        }
    }


    /**
     * Reacts to Wi-Fi being switched while the screen is registered: enabled starts a new check,
     * disabled shows the settings prompt, and intermediate states such as enabling fall into the
     * empty branch.
     */
    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                            WifiManager.WIFI_STATE_ENABLED -> {
                                showCheckingState()
                            }
                            WifiManager.WIFI_STATE_DISABLED -> {
                                showNetworkSettingState()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

    }

    /**
     * Puts the current SSID from WifiUtils into the name field and resets the 5G notice to gray;
     * when the SSID is empty the field shows the wifi_name hint instead.
     */
    private fun refreshWifiName() {
        val wifiSSID = WifiUtils.getWifiSsid(applicationContext)
        val hintDrawable = resources.getDrawable(R.drawable.native_wifi_point)
        val errorDrawable = resources.getDrawable(R.drawable.native_wifi_red_point)
        hintDrawable.setBounds(
            0,
            0,
            hintDrawable.minimumWidth,
            hintDrawable.minimumHeight
        )
        errorDrawable.setBounds(
            0,
            0,
            errorDrawable.minimumWidth,
            errorDrawable.minimumHeight
        )
        wifiNameEt.setText(wifiSSID)
        nonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_808080))
        if (TextUtils.isEmpty(wifiSSID)) {
            wifiNameEt.hint = resources.getString(R.string.wifi_name)
        }
    }

    /**
     * Shows the checking message, hides the form and button, then hands deviceModel to the
     * presenter; the outcome returns through showAssignSuccess or showAssignError.
     */
    private fun showCheckingState() {
        closeText.text = resources.getString(R.string.wifi_device_check)
        closeLayout.visibility = View.VISIBLE
        openLayout.visibility = View.GONE
        wifiBtn.visibility = View.GONE
        createPresenter().requestUserList(deviceModel)
    }

    /**
     * Decodes a drawable into a bitmap and returns what ImageUtils.replaceColorPix makes of it
     * with themeColor; used for the password eye icons.
     */
    private fun loadThemedBitmap(resourceId: Int): Bitmap {
        val bmp = BitmapFactory.decodeResource(resources, resourceId)
        return ImageUtils.replaceColorPix(themeColor, bmp)
    }

    private fun showNetworkSettingState() {
        closeLayout.visibility = View.VISIBLE
        openLayout.visibility = View.GONE
        closeText.text = resources.getString(R.string.wifi_device_net)
        wifiBtn.visibility = View.VISIBLE
        wifiBtn.text = getString(R.string.setting_wifi)
        // Replaces any listener showInputState set earlier, since both states share wifiBtn;
        // returning from settings runs onResume again.
        wifiBtn.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    private fun showInputState() {
        closeLayout.visibility = View.GONE
        openLayout.visibility = View.VISIBLE
        wifiBtn.visibility = View.VISIBLE
        wifiBtn.text = getString(R.string.sure)
        // Passes the typed name and password as entered, plus deviceModel under extra_model, on to
        // PairTipsActivity.
        wifiBtn.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("wifi_name", wifiNameEt.text.toString())
            bundle.putString("wifi_psw", passwordEt.text.toString())
            bundle.putParcelable("extra_model", deviceModel)
            startActivity(PairTipsActivity.createIntent(this, bundle))
        }
        // Refills the name field with the current SSID each time the form appears, overwriting a
        // name typed before.
        refreshWifiName()
    }

    /**
     * Presenter success callback after a check: the form becomes usable.
     */
    override fun showAssignSuccess() {
        showInputState()
    }

    override fun initView() {
        ActivityStyle.setup(this)
        setContentView(R.layout.activity_native_wifi_scale)
        bindTitleBar(findViewById(R.id.titleBar))
        // Title styling is skipped when getTitleBar returns null.
        getTitleBar()?.let { titleBar ->
            titleBar.setTitleText(getString(R.string.wifi_config))
            ViewUtils.setTextColor(titleBar.getTitleTv(), Color.BLACK)
            titleBar.getBottomLineView().visibility = View.VISIBLE
            ViewUtils.setImageResource(
                titleBar.getBackBtn(),
                R.mipmap.title_bar_logo_back_gray
            )
            titleBar.setOnBackClick {
                finish()
            }
        }

        closeLayout = findViewById(R.id.native_wifi_close)
        closeText = findViewById(R.id.native_wifi_close_text)

        openLayout = findViewById(R.id.native_wifi_open)
        smallWifiIv = findViewById(R.id.native_small_wifi)
        wifiNameEt = findViewById(R.id.native_wifi_name)
        checkoutTv = findViewById(R.id.native_wifi_checkout)
        passwordEt = findViewById(R.id.native_wifi_password)
        nonsupport5gTv = findViewById(R.id.native_wifi_nonsupport_5g)

        changePswTypeIv = findViewById(R.id.change_psw_type_iv)
        // Starts with the closed-eye icon to match the hidden-password default of isTypeEye.
        changePswTypeIv.setImageBitmap(loadThemedBitmap(R.drawable.password_close))

        // Example: the first tap sets isTypeEye false, shows the open-eye icon and switches to a
        // visible password; a second tap restores the hidden type and icon.
        changePswTypeIv.setOnClickListener {
            isTypeEye = !isTypeEye
            val inputType: Int
            if (isTypeEye) {
                changePswTypeIv.setImageBitmap(loadThemedBitmap(R.drawable.password_close))
                inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                changePswTypeIv.setImageBitmap(loadThemedBitmap(R.drawable.password_open))
                inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            passwordEt.setInputType(inputType)
            // Puts the cursor back at the end of the text after the input type changes.
            passwordEt.setSelection(passwordEt.text.toString().length)
        }
        checkoutTv.background = DrawableUtils.createBackground(60f, themeColor, 2)
        checkoutTv.setTextColor(themeColor)
        // Lets the user pick another network in system settings; the name is refilled after the
        // next successful check that onResume starts.
        checkoutTv.setOnClickListener(ForwardClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        })

        // Bound last, so the state methods that set its text and listener must not run before
        // initView finishes.
        wifiBtn = findViewById(R.id.wifi_btn)
        wifiBtn.applyButtonStyle(
            themeColor,
            Color.WHITE,
            16f,
            themeColor
        )
    }

    override fun initData() {
        intent.getParcelableExtra<TorraVelDeviceModel>("extra_model")?.let {
            deviceModel = it
        }

        // Permission is requested only when location services are on; with them off, or with
        // permission already granted, control falls through to the plain registration below.
        if (LocationUtils.isLocationEnabled(this)) {
            if (!PermissionHelper.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe({
                        if (it.isAllowed()) {
                            // From Android 13 the overload with RECEIVER_EXPORTED is used; older
                            // releases take the two-argument one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                registerReceiver(
                                    wifiStateReceiver,
                                    IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                                    Context.RECEIVER_EXPORTED
                                )
                            } else {
                                registerReceiver(
                                    wifiStateReceiver,
                                    IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                                )
                            }
                            isRegistered = true
                            refreshWifiName()
                        } else {
                            startActivityForResult(WifiLocationPermissionDescActivity.newIntent(this), 1)
                        }
                    }, {
                        startActivityForResult(BluetoothPermissionDescActivity.getIntent(this), 1)
                    })
                // Returns while the request is pending so the receiver is not also registered
                // below.
                return
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                wifiStateReceiver,
                IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(
                wifiStateReceiver,
                IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
            )
        }
        isRegistered = true
    }

    override fun createPresenter(): NativeWifiScalePresenter {
        return NativeWifiScalePresenter(this)
    }

    /**
     * Only resultCode is checked, so a result of 1 from either explanation screen registers the
     * receiver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    wifiStateReceiver,
                    IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                registerReceiver(
                    wifiStateReceiver,
                    IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                )
            }
            // With no data the flag keeps its value; with data lacking
            // RESULT_WIFI_LOCATION_PERMISSION it becomes false.
            isRegistered = data?.getBooleanExtra("RESULT_WIFI_LOCATION_PERMISSION", false) ?: isRegistered
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, hence the flag check.
        if (isRegistered) {
            unregisterReceiver(wifiStateReceiver)
        }
    }


    /**
     * Runs after initData and on every return, for example from system settings, so the state
     * follows the current Wi-Fi switch and a check restarts whenever Wi-Fi is on.
     */
    override fun onResume() {
        super.onResume()
        wifiEnabled = WifiUtils.isWifiEnabled(applicationContext)
        if (wifiEnabled) {
            showCheckingState()
        } else {
            showNetworkSettingState()
        }
    }

    /**
     * Presenter error callback: falls back to the settings state so the user can change network.
     */
    override fun showAssignError() {
        showNetworkSettingState()
    }
}
