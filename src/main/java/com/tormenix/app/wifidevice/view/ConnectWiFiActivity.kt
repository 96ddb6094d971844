/*
 * Builds a screen that waits for the phone to join Wi-Fi, in one of two states: a spinning ring
 * with a next button, or a button that opens the system Wi-Fi settings. initView reads the
 * "key_is_wifi" extra and builds the views. initListener needs those lateinit views, so it can
 * only run after initView; it sets visibility from isWifi and wires the button. After the first
 * tap off Wi-Fi, WifiReceiver gets connectivity broadcasts, updates wifiConnected and isWifi, and
 * reruns initListener. onDestroy unregisters it.
 */
package com.tormenix.app.wifidevice.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseActivity
import com.tormenix.app.R
import com.tormenix.app.wifidevice.widget.LVCircularRing
import ui.LayoutFactories as ColumnFactory
import network.NetworkUtils
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Screen that waits for the phone to join Wi-Fi. The "key_is_wifi" extra picks between the
 * spinning ring with the next button and the settings button.
 */
class ConnectWiFiActivity : BaseActivity() {
    lateinit var circularRing: LVCircularRing

    lateinit var connectFail: LinearLayout

    lateinit var setButton: Button  //下一步

    /**
     * Only WifiReceiver sets this, and it starts false, so a tap opens settings until at least one
     * broadcast has reported Wi-Fi, even when the extra was true.
     */
    var wifiConnected = false
    /**
     * Chooses which state initListener shows; it comes from the extra and is later overwritten
     * with each broadcast's result.
     */
    var isWifi= false

    lateinit var promptTv:TextView

    val receiver= WifiReceiver()

    /** Whether [receiver] is registered: once, at the first tap off Wi-Fi, until the screen is destroyed. */
    private var receiverRegistered = false


    override fun initView() {
        // A missing extra defaults to false, which gives the settings-button state.
        isWifi = intent.getBooleanExtra("key_is_wifi", false)
        verticalLayout {
            setBackgroundColor(Color.WHITE)
            titleBar(getString(R.string.connect)) {
                setupTitleBar(this)
            }
            ankoView(ColumnFactory.HORIZONTAL_LAYOUT, theme = 1) {
                promptTv=textView {
                    textSize = 14f
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(WRAP_CONTENT,WRAP_CONTENT){
                    marginStart=context.dip(20)
                    topMargin=context.dip(15)
                }
                imageView {
                    setImageResource(R.drawable.wifi_device_net_connect_flag)
                }.lparams{
                    marginStart=context.dip(5)
                }
            }.lparams(wrapContent, wrapContent){
                topMargin=context.dip(20)
            }
            // The ring only spins here when isWifi is set; initListener starts it again in that
            // state anyway.
            circularRing= ankoView({ LVCircularRing(it) }, theme = 1) {
                setBarColor(themeColor())
                if (isWifi){
                    startAnim(300)
                }
            }.lparams(context.dip(80),context.dip(80)){
                gravity= Gravity.CENTER
                topMargin=context.dip(30)
            }
            // Kept in the layout but hidden by both branches of initListener, so it never shows on
            // its own.
            connectFail=verticalLayout {
                imageView {
                    setImageResource(R.drawable.wifi_device_net_connect_fail )
                }.lparams(wrapContent,WRAP_CONTENT){
                    gravity=Gravity.CENTER
                }
                textView {
                    textSize=14f
                    textColorResource=R.color.color_gray_999999
                }.lparams(WRAP_CONTENT, WRAP_CONTENT){
                    topMargin=context.dip(10)
                }
            }.lparams(wrapContent, wrapContent){
                gravity= Gravity.CENTER
                topMargin=context.dip(30)
            }
            // A weight of 1 takes up all spare height, which pushes the button row to the bottom
            // of the screen.
            space().lparams(matchParent,0){
                weight=1f
            }
            linearLayout {
                orientation=LinearLayout.HORIZONTAL
                padding = context.dip(10)
                // Off Wi-Fi the button starts with no text; WifiReceiver sets the next label once
                // a broadcast reports a connection.
                setButton=button {
                    if (isWifi) {
                        text = getString(R.string.LoginAndRegister_next)
                    }
                    textColor = Color.WHITE
                    // 圆角半径50
                    backgroundDrawable = GradientDrawable().apply {
                        cornerRadius = context.dip(50).toFloat()
                        setColor(themeColor())
                    }
                    gravity = Gravity.CENTER
                }.lparams(matchParent,WRAP_CONTENT){
                    gravity= Gravity.CENTER
                }
            }.lparams(matchParent,WRAP_CONTENT) {
                gravity = Gravity.BOTTOM
                bottomMargin = context.dip(15)
            }
        }
    }

    /**
     * This also runs from WifiReceiver on every broadcast, and each run replaces the previous
     * click listener rather than adding another.
     */
    override fun initListener() {
        if (isWifi){
            circularRing.visibility=View.VISIBLE
            circularRing.startAnim(300)
            // Only the Wi-Fi branch clears the prompt; the other branch leaves its text as it was.
            promptTv.text=""
            setButton.visibility=View.VISIBLE
            connectFail.visibility= View.GONE
        }else{
            circularRing.visibility=View.GONE
            connectFail.visibility=View.GONE
            setButton.visibility=View.VISIBLE
        }
        //去设置wifi
        setButton.setOnClickListener {
            //判断设备是否连接上wifi()

            if (NetworkUtils.isWifiConnected(this)&&wifiConnected){
                // Both the live check and the receiver's last result must report Wi-Fi before
                // moving on.
                startActivity(Intent(this,SetWiFiPwdActivity::class.java))
            }else{
                // 跳转到WiFi设置界面
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
                // Settings still opens on every tap, but this flag makes sure the receiver is
                // registered only once.
                if (receiverRegistered) return@setOnClickListener
                receiverRegistered = true
                // From Android 13 a dynamically registered receiver must state whether it is
                // exported, so the flag-taking overload is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(receiver,
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_EXPORTED)
                }else{
                    registerReceiver(receiver,
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                }
            }
        }
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the flag guards it.
        if (receiverRegistered) unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {}

    /**
     * Inner so it can write the activity's fields; receivers registered without a handler run on
     * the main thread, so touching views here is allowed.
     */
    inner class WifiReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Asks the system for the current state instead of reading the broadcast's extras.
            wifiConnected = NetworkUtils.isWifiConnected(this@ConnectWiFiActivity)
            if (wifiConnected){
                setButton.text=getString(R.string.LoginAndRegister_next)
            }
            // Once connected, initListener switches to the ring state, the button now reading next.
            // Otherwise the button stays visible for another try.
            isWifi= wifiConnected
            initListener()
        }
    }
}
