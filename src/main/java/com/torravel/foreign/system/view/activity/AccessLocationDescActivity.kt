/*
 * Explains why location access is needed and sends the user to the matching system settings
 * screen. Callers build the intent with createIntent, and initView reads that integer type back.
 * Type 5 shows a confirm dialog leading to this app's details page, type 7 opens location
 * settings, and any other type leaves the agree button without effect. The back and not-open
 * controls both just finish.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.base.view.activity.BaseActivity
import com.torravel.foreign.domain.data.preference.SpHelper
import com.torravel.foreign.util.drawable.DrawableUtils
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.ConfirmDialog
import com.dravanex.quataza.R

class AccessLocationDescActivity:BaseActivity(){
    private val helpUrl = "https://source.android.com/devices/bluetooth/ble"
    override fun getLayoutId(): Int = R.layout.activity_access_location_desc
    lateinit var backRl:RelativeLayout
    lateinit var locationDescTv:TextView
    lateinit var agreeBtn:Button
    lateinit var notOpenTx:TextView
    override fun initView() {
        // Cleared on each setup of this screen, so the flag reads false once it has been shown.
        SpHelper.getInstance().edit()
                .putBoolean("key_is_show_location", false)
                .apply()
        // Becomes -1 when the extra is absent, which matches neither branch of the agree handler.
        val locationType = intent.getIntExtra(LOCATIONTYPE,-1)

        backRl = findViewById(R.id.back_rl)
        backRl.setOnClickListener {
            finish()
        }
        locationDescTv = findViewById(R.id.location_desc_tv)
        val sOpen = getString(R.string.reason_for_address_permission)
        //为部分文字添加超链接
        val s = sOpen
        // Searches the localized text for the help address; a translation without it yields -1,
        // and the text is shown plain.
        val start = sOpen.indexOf(helpUrl)
        if (start < 0) {
            locationDescTv.text = sOpen
        } else {
            // Only the address range is linked, so a start of 40 spans 40 to 40 plus the address
            // length; without LinkMovementMethod the span would not respond to taps.
            val ss = SpannableString(s)

            //单击文字
            ss.setSpan(URLSpan(helpUrl), start, start + helpUrl.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //关键步骤,设置TextView的MovementMethod为LinkMovementMethod对象
            locationDescTv.movementMethod = LinkMovementMethod.getInstance()

            locationDescTv.text = ss
        }
        notOpenTx = findViewById(R.id.notOpenTx)
        notOpenTx.setOnClickListener {
            finish()
        }
        agreeBtn = findViewById(R.id.agreeBtn)
        //设置按钮的背景颜色
        agreeBtn.background = DrawableUtils.createBackground(getThemeColor())
        agreeBtn.setOnClickListener {
            if (locationType ==5) {
                val confirmDialog = ConfirmDialog.Builder ()
                var dialogTextString=getString(R.string.requires_turn_on_position)
                // The message string takes the app name as its format argument.
                val format = String.format(dialogTextString, getString(R.string.app_name))
                confirmDialog.setMessage(format)
                confirmDialog.setButtonTexts(arrayOf(
                    agreeBtn.context.resources.getString(
                        R.string.position_permission_cancel
                    ), agreeBtn.context.resources.getString(R.string.position_permission_authorize)
                ))
                // Colors pair with the texts by index, black for cancel and the theme color for
                // authorize; setCancelable(false) stops the dialog from being cancelled outside
                // its buttons.
                confirmDialog.setButtonColors(intArrayOf(agreeBtn.resources.getColor(android.R.color.black), getThemeColor()))
                    .setContext(agreeBtn.context)
                    .setCancelable(false).setClickListener(object : BaseDialog.OnButtonClickListener {
                        override fun onButtonClick(i: Int) {
                            // Index 1 is authorize, the second text in the array; any other index
                            // takes no action here.
                            if (i == 1) {
                                val i: Intent
                                val localPackageName: String = agreeBtn.context.packageName
                                val uri = Uri.parse("package:$localPackageName")

                                // The package URI points the details screen at this app, where its
                                // permissions can be granted.
                                i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                                launchActivity(i)
                            }
                        }
                    }).build().show()
            } else if (locationType == 7) {
                // Type 7 opens the system location source settings rather than this app's page.
                val intent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                launchActivity(intent)
            }
        }
    }
    companion object {
        private const val LOCATIONTYPE = "LOCATIONTYPE"

        /**
         * The extra key is private, so this is the shown way to pass the type that initView
         * branches on.
         */
        fun createIntent(context: Context, locationType:Int): Intent {
            val intent = Intent(context, AccessLocationDescActivity::class.java)
            intent.putExtra(LOCATIONTYPE,locationType)
            return intent
        }
    }
}
