/*
 * Explains why location access is needed and sends the user where it can be granted. When the view
 * is built, the activity clears the stored key_is_show_location flag and reads the location type
 * that newIntent put in the intent. It also turns the documentation address inside the explanation
 * string into a tappable link, but only when the string contains it. The agree button then acts on
 * that type: type 5 shows a confirm dialog that can open this app's details settings page, type 7
 * opens the system location settings directly, and any other type does nothing. The back area and
 * the not-open text both just finish the activity.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.R
import base.BaseBindingActivity
import com.tormenix.app.base.PreferenceStore
import drawable.DrawableUtils
import dialog.MessageDialog
import listener.ViewClickListener

class AccessLocationDescActivity : BaseBindingActivity<Any?>() {
    private val bleDocUrl = "https://source.android.com/devices/bluetooth/ble"

    lateinit var backRl : RelativeLayout
    lateinit var locationDescTv : TextView
    lateinit var agreeBtn: Button

    companion object {
        /**
         * initView reads the type back under the same LOCATIONTYPE key and uses -1 when the extra
         * is missing, which matches neither branch of the agree button.
         */
        fun newIntent(context: Context, accessLocationType: Int): Intent {
            val intent = Intent(context, AccessLocationDescActivity::class.java)
            intent.putExtra("LOCATIONTYPE", accessLocationType)
            return intent
        }
    }

    lateinit var notOpenTx: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_access_location_desc
    }

    override fun initView() {
        // The flag is reset as soon as the screen is built, whether or not the user goes on to
        // agree.
        PreferenceStore.getInstance().edit().putBoolean("key_is_show_location", false).apply()
        val accessLocationType =
            intent.getIntExtra("LOCATIONTYPE", -1)
        backRl = findViewById(R.id.back_rl)
        backRl.setOnClickListener {
            finish()
        }
        locationDescTv = findViewById(R.id.location_desc_tv)
        var text = getString(R.string.reason_for_address_permission)
        // indexOf returns -1 when the localized string lacks the address, so the else branch shows
        // plain text with no link.
        val start = text.indexOf(bleDocUrl)
        if (start >= 0) {
            val span = SpannableString(text)
            // The span covers exactly the address characters: if it starts at index 12, the link
            // runs from 12 up to, but not including, 12 plus the address length.
            span.setSpan(
                URLSpan(bleDocUrl),
                start,
                start + bleDocUrl.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod the URLSpan would still be styled, but tapping it would
            // not open the link.
            locationDescTv.movementMethod = LinkMovementMethod.getInstance()
            locationDescTv.text = span
        } else {
            locationDescTv.text = text
        }


        notOpenTx = findViewById(R.id.notOpenTx)
        notOpenTx.setOnClickListener(ViewClickListener { finish() })

        agreeBtn = findViewById(R.id.agreeBtn)
        agreeBtn.apply {
            background = DrawableUtils.createBackground(getThemeColor())
            setOnClickListener(ViewClickListener {
                // Type 5 asks to open the app's settings page; type 7 opens the system location settings
                if (accessLocationType == 5
                ) {
                    val dialog = MessageDialog.Builder()
                        .setMessage(
                            String.format(
                                getString(R.string.requires_turn_on_position),
                                getString(R.string.app_name)
                            )
                        )
                        .setButtons(
                            context.resources.getString(R.string.position_permission_cancel),
                            context.resources.getString(R.string.position_permission_authorize)
                        )
                        .setColors(
                            resources.getColor(android.R.color.black),
                            getThemeColor()
                        )
                        .attach(context)
                        .setCancelable(false)
                        .setOnSelectListener { buttonType ->
                            if (buttonType == 1) {
                                // The package URI narrows the details settings screen to this app
                                // rather than the general app list.
                                val uri = Uri.parse("package:" + context.packageName)
                                val settingIntent: Intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    uri
                                )
                                startIntent(settingIntent)
                            }
                        }
                        .create()
                    dialog.show()
                } else if (accessLocationType == 7
                ) {
                    val settingIntent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startIntent(settingIntent)
                }
            })
        }


    }
}
