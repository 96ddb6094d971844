/*
 * Prompts for an app update and shows versionData.versionName. The upgrade button opens a store
 * page with a VIEW intent. The cancel button saves versionData to preferences as JSON and sets a
 * flag. forceUpdate hides cancel and keeps the dialog open after an upgrade press.
 */
package app.girth.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.tormenix.app.R
import com.tormenix.app.main.model.VersionData
import com.tormenix.app.base.PreferenceStore
import drawable.DrawableUtils as ResUtils
import util.DensityUtils

class UpgradeDialog(context: Context, private val versionData: VersionData, private val color: Int) : Dialog(context, R.style.dialogActivity) {

    private var contentTv: TextView? = null
    private var cancelTv: TextView? = null
    private var upgradeBtn: Button? = null
    /**
     * The preference store is resolved lazily, on first cancel.
     */
    val spHelper by lazy { PreferenceStore.getInstance() }

    /**
     * Every back-key event is consumed, so the back key never closes this dialog.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade)

        contentTv = findViewById(R.id.contentTv)
        upgradeBtn = findViewById(R.id.upgradeBtn)
        cancelTv = findViewById(R.id.cancelTv)
        contentTv?.text = versionData.versionName
        if (versionData.forceUpdate) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            cancelTv?.visibility = View.INVISIBLE
        }
        // All four corners get a 20dp radius, converted to pixels and then to float.
        upgradeBtn?.background = ResUtils.roundRect(color, DensityUtils.dp(20f).toFloat(), DensityUtils.dp(20f).toFloat(), DensityUtils.dp(20f).toFloat(), DensityUtils.dp(20f).toFloat())
        upgradeBtn?.setOnClickListener(View.OnClickListener {
            if (!versionData.forceUpdate) {
                dismiss()
            }
            // startActivity throws ActivityNotFoundException when no app handles the store URI,
            // which sends control to the catch branch.
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("market://details?id=com.dravanex.quataza")
                context.startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(versionData.versionCode)
                context.startActivity(intent)
                e.printStackTrace()
            }
        })
        cancelTv?.setOnClickListener(View.OnClickListener {
            dismiss()
            // Gson serializes the whole VersionData, so the saved JSON holds all of its fields;
            // commit() writes synchronously.
            spHelper.editor().putString("key_newer_version", Gson().toJson(versionData)).putBoolean("key_new_version", true).commit()
        })
    }
}
