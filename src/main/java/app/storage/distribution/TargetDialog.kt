/*
 * Dialog that tells the user a weight, body-fat or combined goal was met. setProgress picks the
 * message from the requested flags and stored preferences. show() then writes false to the
 * preference for each requested flag, so setProgress must be called before show().
 */
package app.storage.distribution

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.tormenix.app.R
import databinding.TargetBinding
import com.tormenix.app.base.PreferenceStore

class TargetDialog(context: Context) : Dialog(context, R.style.targetDialog) {

    /**
     * Remembered from setProgress so that show() knows which preference flags to clear.
     */
    private var needWeight = false
    private var needBodyFat = false
    private var tvMessage: TextView? = null
    private var message: String = ""

    fun setProgress(weight: Boolean, bodyfat: Boolean): TargetDialog {
        needWeight = weight
        needBodyFat = bodyfat
        val needWeightSp = PreferenceStore.instance().getBoolean("key_target_need_weight", true, true)
        val needBodyFatSp = PreferenceStore.instance().getBoolean("key_target_need_bodyfat", true, true)
        if(weight && needWeightSp){
            message = context.getString(R.string.aims_met_weight_goals)
        }
        if(bodyfat && needBodyFatSp){
            message = context.getString(R.string.aims_met_body_fat_goals)
        }
        // Checked last, so it overrides the single-goal messages. For example, requesting weight
        // and body fat while only the weight preference is still true gives the weight message. If
        // no case matches, message keeps its earlier value, which starts empty.
        if(weight && bodyfat && needWeightSp && needBodyFatSp){
            message = context.getString(R.string.aims_met_goals)
        }
        // Null until onCreate has run; onCreate then applies the stored message itself.
        tvMessage?.text = message
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TargetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        tvMessage = findViewById(R.id.target_tv)
        tvMessage?.text = message
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        // Written before super.show(), so later setProgress calls with the same flag no longer
        // select that message.
        if(needWeight){
            PreferenceStore.instance().edit().putBoolean("key_target_need_weight", false).commit()
        }
        if(needBodyFat){
            PreferenceStore.instance().edit().putBoolean("key_target_need_bodyfat", false).commit()
        }
        super.show()
    }

}
