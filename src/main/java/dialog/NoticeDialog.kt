/*
 * Builds the dialog's view in code when it is created: a white rounded card holding the message
 * and a right-aligned OK text in the theme colour that dismisses it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tormenix.app.R

/**
 * Tells the user that logging in has reactivated an account that was waiting to be deleted.
 * One OK button, in the theme colour, closes it.
 */
class NoticeDialog(context: Context, private val themeColor: Int) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizes are given in dp and turned into pixels by the screen density: at density 2.0, pad
        // is 40 pixels and the corner radius 24.
        val density = context.resources.displayMetrics.density
        val pad = (20 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 12 * density
            }
        }
        root.addView(TextView(context).apply {
            text = context.getString(R.string.reactiveted_app_account)
            setTextColor(Color.parseColor("#333333"))
            textSize = 16f
        })
        // The full width lets gravity END put OK at the right edge; its top padding separates it
        // from the message.
        root.addView(TextView(context).apply {
            text = context.getString(android.R.string.ok)
            setTextColor(themeColor)
            textSize = 16f
            gravity = Gravity.END
            setPadding(0, pad, 0, 0)
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        // Clears the window background so only the rounded card shows, not a rectangle behind its
        // corners.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
