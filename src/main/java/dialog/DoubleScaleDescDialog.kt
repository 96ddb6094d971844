/*
 * Explains the double scale feature for the device with address mac. The user can either postpone
 * or open that device's Wi-Fi scale setup screen, and both buttons call saveNoWarn and then
 * dismiss. A tick box flips checked and swaps its icon, and saveNoWarn writes a flag only while
 * the box is ticked. Outside touches do not close the dialog, and back dismisses it without saving
 * anything.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.tormenix.app.R
import com.tormenix.app.measure.view.activity.NativeWifiScaleActivity
import com.tormenix.app.base.PreferenceStore
import repository.DeviceRepository
import users.CurrentUserManager as UserSession
import drawable.DrawableUtils
import textstyle.TextStyler

class DoubleScaleDescDialog(context: Context, private val themeColor: Int, var mac: String) : Dialog(context, R.style.dialog) {
    private val repo by lazy { DeviceRepository() }
    private val prefs by lazy { PreferenceStore.instance() }
    lateinit var root: LinearLayout
    lateinit var nextTimeBtn: Button
    lateinit var settingBtn: Button
    lateinit var checkLl: LinearLayout
    lateinit var checkIv: ImageView
    /**
     * Starts false for each new dialog object and is not read back from the preferences.
     */
    private var checked = false

    override fun onBackPressed() {
        dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_double_scale_desc)
        setCanceledOnTouchOutside(false)
        root = findViewById(R.id.root)
        root.background = DrawableUtils.roundRect(Color.WHITE, 30f, 30f, 30f, 30f)
        checkLl = findViewById(R.id.check_ll)
        // checkIv is assigned further down, but it is read only when the row is clicked, after
        // onCreate has finished.
        checkLl.setOnClickListener {
            if (checked) {
                // The icon is chosen before checked flips, so it shows the new state: when checked
                // is false, this shows the check icon and checked becomes true.
                checkIv.background = context.resources.getDrawable(R.drawable.un_check)
            } else {
                checkIv.background = context.resources.getDrawable(R.drawable.check)
            }
            checked = !checked
        }
        checkIv = findViewById(R.id.check_iv)
        nextTimeBtn = findViewById(R.id.nextTimeBtn)
        TextStyler.style(nextTimeBtn, Color.WHITE, context.resources.getColor(R.color.color_gray_333333), 16f, context.resources.getColor(R.color.color_gray_999999))
        // This postpones the description. The flag is still stored if the box was ticked.
        nextTimeBtn.setOnClickListener {
            saveNoWarn(mac)
            dismiss()
        }
        settingBtn = findViewById(R.id.settingBtn)
        TextStyler.style(settingBtn, themeColor, Color.WHITE, 16f, themeColor)
        // The device model is looked up by mac at click time, so a changed mac takes effect.
        settingBtn.setOnClickListener {
            val model = repo.getDeviceByMac(mac)
            val intent = NativeWifiScaleActivity.createIntent(context, model)
            context.startActivity(intent)
            saveNoWarn(mac)
            dismiss()
        }
    }

    // Remembers per device and user that the description should not be shown again
    private fun saveNoWarn(mac: String) {
        if (checked) {
            // Without a signed-in user, nothing is stored.
            if (UserSession.currentUser != null) {
                val user = UserSession.currentUser!!
                // The key has no separators. For mac "AA:BB" and user id 7 it is
                // "key_no_warn_double_scale_descAA:BB7".
                val key = "key_no_warn_double_scale_desc" + mac + user.id
                // Only true is ever written here. commit writes synchronously, before the dialog
                // is dismissed.
                prefs.edit().putBoolean(key, checked).commit()
            }
        }
    }
}
