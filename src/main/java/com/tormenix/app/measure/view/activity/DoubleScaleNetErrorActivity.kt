/*
 * Shows the activity_double_scale_net_error layout with a setup button that opens
 * NativeWifiScaleActivity for the same device model. createIntent puts the model in the
 * extra_model extra, initView reads it back, and the button click passes it on.
 */
package com.tormenix.app.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import com.tormenix.app.R
import com.tormenix.app.measure.model.TorraVelDeviceModel
import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding
import textstyle.TextStyler

class DoubleScaleNetErrorActivity:BaseBindingActivity<ViewBinding>(){
    companion object FACTORY {
        /**
         * This key must match the one read in initView.
         */
        fun createIntent(context: Context, torraVelDeviceModel: TorraVelDeviceModel): Intent =
            Intent(context, DoubleScaleNetErrorActivity::class.java).putExtra("extra_model",torraVelDeviceModel)
    }
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel
    override fun getLayoutId(): Int=R.layout.activity_double_scale_net_error

    override fun initView() {
        // If the extra is missing, torraVelDeviceModel stays uninitialised. Tapping setup then
        // throws UninitializedPropertyAccessException.
        intent.getParcelableExtra<TorraVelDeviceModel>("extra_model")
            ?.let { torraVelDeviceModel = it }
        findViewById<Button>(R.id.setup_btn).apply {
            TextStyler.style(this,themeColor,Color.WHITE)
            setOnClickListener {
                // The model is read when the button is clicked, not when the listener is set.
                startActivity(NativeWifiScaleActivity.createIntent(this@DoubleScaleNetErrorActivity.context, torraVelDeviceModel))
            }
        }
    }
}
