/*
 * Dialog with a fixed style that inflates its layout when created and can be dismissed by touching
 * outside it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.tormenix.app.R

class SubUserWarmDialog(context: Context, private val warnType: Int) : Dialog(context, R.style.targetDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sub_user_warm)
        setCanceledOnTouchOutside(true)
    }
}
