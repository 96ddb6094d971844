/*
 * Guides the user through connecting a Wi-Fi scale: a prompt to turn Wi-Fi on, a checking state,
 * and a form for the network name and password. onResume and a Wi-Fi state receiver both choose
 * between the setting view and the check view. The check view hands the device model to
 * NativeWifiScalePresenter, whose view interface is answered by showWifiInput and showWifiSetting.
 * The input view pre-fills the current SSID, warns about 5 GHz networks, and forwards the name,
 * password and model in a Bundle to PairTipsActivity. The three show*View methods share one bottom
 * button, and each replaces its text and click action.
 */
package com.torravel.foreign.measure.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import framework.base.ui.activity.MvpActivity
import framework.base.ui.extension.applyRoundStyle

import com.torravel.foreign.measure.model.TorraVelDeviceModel
import com.torravel.foreign.module.activity.ActivityRegistry
import com.torravel.foreign.module.dialog.builder.TextDialogBuilder
import com.torravel.foreign.module.wifiscale.presenter.NativeWifiScalePresenter
import com.torravel.foreign.module.wifiscale.view.NativeWifiScaleView
import com.torravel.foreign.other.image.ImageUtils
import com.torravel.foreign.system.network.wifi.WifiUtils
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.ui.shape.DrawableUtils
import com.torravel.foreign.wifidevice.wifiview.widget.CustomTextDialog
import com.dravanex.quataza.R

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class NativeWifiScaleActivity : MvpActivity<NativeWifiScalePresenter, NativeWifiScaleView>(), NativeWifiScaleView {
    companion object {
        /**
         * Stores the model under "extra_model", the same key initData reads back, so this activity
         * should be started through this method.
         */
        fun createIntent(context: Context, torraVelDeviceModel: TorraVelDeviceModel): Intent {
            return Intent(context, NativeWifiScaleActivity::class.java)
                    .putExtra("extra_model", torraVelDeviceModel)
        }
    }

    /**
     * Written and read only in onResume, holding the Wi-Fi enabled state seen at the last resume.
     */
    private var nativeWifiOn = false // Boolean 直接用 false 赋值
    private lateinit var nativeWifiCloseRl: LinearLayout
    private lateinit var nativeWifiCloseText: TextView
    private lateinit var nativeWifiOpenLl: LinearLayout
    private lateinit var nativeWifiNameTv: EditText
    private lateinit var nativeWifiCheckoutTv: TextView
    private lateinit var nativeWifiPasswordEt: EditText
    private lateinit var nativeWifiNonsupport5gTv: TextView
    private lateinit var changePswTypeIv: ImageView
    private lateinit var wifiBtn: Button
    /**
     * Starts true to match the closed-eye icon that initView sets and the masked password field.
     */
    private var passwordHidden = true
    /**
     * Holds the builder of the latest 5 GHz warning; each showNot5gDialog call replaces it with a
     * new one.
     */
    private var nonSupport5gDialog: CustomTextDialog.Builder? = null
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel

    /**
     * Disabled shows the setting prompt and enabled starts a device check. Intermediate states and
     * a missing extra (default 0) match neither branch, so the screen stays as it is. It touches
     * lateinit views and the model, so it must not fire before initView and initData have run.
     */
    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        showWifiSettingView()
                    }

                    WifiManager.WIFI_STATE_ENABLED -> {
                        showWifiCheckView()
                    }
                }
            }
        }
    }

    private fun refreshWifiInfo() {
        val ssid = WifiUtils.getSsid(applicationContext)
        val is5GWifi = WifiUtils.is5GWifi(this@NativeWifiScaleActivity, ssid)

        // get drawable
        val nativeWifiPointDrawable = resources.getDrawable(R.drawable.native_wifi_point)
        val nativeWifiPointRedDrawable = resources.getDrawable(R.drawable.native_wifi_red_point)

        // set bounds
        nativeWifiPointDrawable.setBounds(0, 0, nativeWifiPointDrawable.minimumWidth, nativeWifiPointDrawable.minimumHeight)
        nativeWifiPointRedDrawable.setBounds(0, 0, nativeWifiPointRedDrawable.minimumWidth, nativeWifiPointRedDrawable.minimumHeight)

        // There are three cases. With no SSID, the name field stays empty with a hint and the note
        // is gray. A 5 GHz SSID is filled in, the note turns red and the warning dialog opens. Any
        // other SSID is filled in with the note gray.
        if (android.text.TextUtils.isEmpty(ssid)) {
            nativeWifiNameTv.setText(ssid)
            nativeWifiNameTv.hint = resources.getString(R.string.wifi_name)
            nativeWifiNonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_808080))
        } else {
            if (is5GWifi) {
                nativeWifiNameTv.setText(ssid)
                nativeWifiNonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_f74c31))
                showNot5gDialog()
            } else {
                nativeWifiNameTv.setText(ssid)
                nativeWifiNonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_808080))
            }
        }
    }

    private fun showNot5gDialog() {
        // Confirm opens the system Wi-Fi settings so the user can switch networks, and cancel does
        // nothing here.
        nonSupport5gDialog = TextDialogBuilder().apply{
            setContent(getString(R.string.not_support_5G))
            setThemeColor(this@NativeWifiScaleActivity.getThemeColor())
            setClickListener(object : CustomTextDialog.ClickListener{
                override fun onConfirmClick() {
                    // 注意！ kotlin 中，实例化某个对象要把 new 去掉
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }

                override fun onCancelClick() {
                }
            })
        }
        // The button texts are given cancel first, then the 2.4G switch action. The activity
        // context is set before build() creates the dialog that is shown.
        nonSupport5gDialog!!.apply{
            setButtonTexts(arrayOf(getString(R.string.cancel), getString(R.string.switch_2_4G_wifi)))
            setContext(this@NativeWifiScaleActivity)
        }.build().show()
    }

    /**
     * Shown while Wi-Fi is on: it hides the form and the button, then passes the model to
     * checkDevice on a presenter obtained from createPresenter.
     */
    private fun showWifiCheckView() {
        nativeWifiCloseText.text = resources.getString(R.string.wifi_device_check)
        nativeWifiCloseRl.visibility = View.VISIBLE
        nativeWifiOpenLl.visibility = View.GONE
        wifiBtn.visibility = View.GONE
        createPresenter().checkDevice(torraVelDeviceModel)
    }

    /**
     * Shown while Wi-Fi is off. The button opens the system Wi-Fi settings, and on return onResume
     * picks the view again.
     */
    private fun showWifiSettingView() {
        nativeWifiCloseRl.visibility = View.VISIBLE
        nativeWifiOpenLl.visibility = View.GONE
        nativeWifiCloseText.text = resources.getString(R.string.wifi_device_net)
        wifiBtn.visibility = View.VISIBLE
        wifiBtn.text = getString(R.string.setting_wifi)
        wifiBtn.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * The click reads both fields at tap time, so a name the user edited replaces the detected
     * SSID. The keys wifi_name, wifi_psw and extra_model go into the Bundle passed to
     * PairTipsActivity.createIntent.
     */
    private fun showWifiInputView() {
        nativeWifiCloseRl.visibility = View.GONE
        nativeWifiOpenLl.visibility = View.VISIBLE
        wifiBtn.visibility = View.VISIBLE
        wifiBtn.text = getString(R.string.sure)
        wifiBtn.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("wifi_name", nativeWifiNameTv.text.toString())
            bundle.putString("wifi_psw", nativeWifiPasswordEt.text.toString())
            bundle.putParcelable("extra_model", torraVelDeviceModel)
            startActivity(PairTipsActivity.createIntent(this@NativeWifiScaleActivity, bundle))
        }
        // Runs after the form is made visible, so the SSID and the 5 GHz warning reflect the
        // network joined at this moment.
        refreshWifiInfo()
    }

    override fun showWifiInput() {
        showWifiInputView()
    }

    /**
     * 手机端没有开启wifi提示界面
     */
    override fun showWifiSetting() {
        showWifiSettingView()
    }

    /**
     * A missing or wrongly typed extra makes this cast throw. The receiver registered below stays
     * active until onDestroy unregisters it.
     */
    override fun initData() {
        // 获取传进来的数据, 只取了一个 TorraVelDeviceModel
        torraVelDeviceModel = intent.getParcelableExtra<Parcelable>("extra_model") as TorraVelDeviceModel
        // register wifiStateReceiver for Wi-Fi state changes
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(wifiStateReceiver, intentFilter)
    }

    override fun initView() {
        // 注册activity对象
        ActivityRegistry.addActivity(this)
        setContentView(R.layout.activity_native_wifi_scale)
        // 初始化标题栏
        val titleBar = findViewById(R.id.titleBar) as TitleBar
        setTitleBar(titleBar)
        getTitleBar()?.apply {
            setTitle(getString(R.string.wifi_config))
            titleTv.textColor = Color.BLACK
            bottomLineView.visibility = View.VISIBLE
            backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
            // The back button only finishes this activity and does not remove it from
            // ActivityRegistry.
            setBackOnClick {
                finish()
            }
        }

        // 主体界面

        // bind views
        nativeWifiCloseRl = findViewById(R.id.native_wifi_close) as LinearLayout
        nativeWifiCloseText = findViewById(R.id.native_wifi_close_text) as TextView
        nativeWifiOpenLl = findViewById(R.id.native_wifi_open) as LinearLayout
        val nativeSmallWifiIv = findViewById(R.id.native_small_wifi) as ImageView
        nativeWifiNameTv = findViewById(R.id.native_wifi_name) as EditText
        nativeWifiCheckoutTv = findViewById(R.id.native_wifi_checkout) as TextView
        nativeWifiPasswordEt = findViewById(R.id.native_wifi_password) as EditText
        nativeWifiNonsupport5gTv = findViewById(R.id.native_wifi_nonsupport_5g) as TextView
        changePswTypeIv = findViewById(R.id.change_psw_type_iv) as ImageView
        // The closed-eye icon matches the initial passwordHidden = true.
        changePswTypeIv.setImageBitmap(decodeThemedBitmap(R.drawable.password_close))
        changePswTypeIv.setOnClickListener {
            passwordHidden = !passwordHidden
            // Both variants keep TYPE_CLASS_TEXT, and only the variation flips between masked and
            // visible.
            nativeWifiPasswordEt.inputType = if (passwordHidden) InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            if (passwordHidden) {
                changePswTypeIv.setImageBitmap(decodeThemedBitmap(R.drawable.password_close))
            } else {
                changePswTypeIv.setImageBitmap(decodeThemedBitmap(R.drawable.password_open))
            }
            // Puts the cursor back at the end of the password after the input type change.
            nativeWifiPasswordEt.setSelection(nativeWifiPasswordEt.text.toString().length)
        }

        // 切换网络 Button
        nativeWifiCheckoutTv.background = DrawableUtils.createRoundBorderDrawable(60f, getThemeColor(), 2)
        nativeWifiCheckoutTv.setTextColor(getThemeColor())
        nativeWifiCheckoutTv.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }

        // 底部按钮
        wifiBtn = findViewById(R.id.wifi_btn) as Button
        // Only styles the button here; each show*View call sets its text and click action.
        wifiBtn.applyRoundStyle(getThemeColor(), Color.WHITE, 16f, getThemeColor())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in initData, so the receiver does not outlive the activity.
        unregisterReceiver(wifiStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, for example after returning from Wi-Fi settings: enabled shows
        // the check view, disabled shows the setting view.
        nativeWifiOn = WifiUtils.isWifiEnabled(applicationContext)
        if (nativeWifiOn) {
            showWifiCheckView()
        } else {
            showWifiSettingView()
        }
    }

    /**
     * Decodes the drawable and returns the result of ImageUtils.replaceColorPix applied with the
     * theme color.
     */
    private fun decodeThemedBitmap(id: Int): Bitmap {
        var bitmap = BitmapFactory.decodeResource(resources, id)
        bitmap = ImageUtils.replaceColorPix(getThemeColor(), bitmap)
        return bitmap
    }

    /**
     * Returns a new presenter on every call, including each call from showWifiCheckView.
     */
    override fun createPresenter(): NativeWifiScalePresenter {
        return NativeWifiScalePresenter(this)
    }
}
