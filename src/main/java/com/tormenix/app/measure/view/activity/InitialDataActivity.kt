/*
 * Offers two ways to start with an initial value: the manual input button opens AddDataActivity
 * and the measure button opens BindDeviceActivity. The screen also finishes itself when an
 * "initial_data_close" broadcast arrives. The receiver for that broadcast is registered in
 * initData and removed in onDestroy, both on the instance from BroadcastHelper.getInstance(this).
 */
package com.tormenix.app.measure.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import base.BaseBindingActivity
import broadcast.LocalBroadcaster as BroadcastHelper
import com.tormenix.app.R
import com.tormenix.app.measure.view.view.BindDeviceActivity
import databinding.ActivityInitialDataBinding
import drawable.DrawableUtils

class InitialDataActivity : BaseBindingActivity<ActivityInitialDataBinding>(),View.OnClickListener {

    companion object{
        fun createIntent(context: Context) = Intent(context,InitialDataActivity::class.java)
    }

    // Finishes this screen when the "initial_data_close" broadcast arrives
    private val closeReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent?.action == "initial_data_close"){
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_initial_data

    /**
     * Inflates the layout and hands the binding to the base class, so later getBinding() calls in
     * initView and initData can return it.
     */
    override fun initBinding(){
        val binding = ActivityInitialDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.setBinding(binding)
    }

    override fun initView() {
        super.initView()

        // The manual input button gets a flat gray fill, while the measure button gets an outline
        // in the theme color.
        getBinding()?.manualInputBtn?.background = DrawableUtils.createColorDrawable(resources.getColor(R.color.color_gray_cccccc))

        getBinding()?.measureBtn?.background = DrawableUtils.createStrokeDrawable(getThemeColor())
    }

    override fun initData() {
        super.initData()

        getTitleBar()?.setTitle(resources.getString(R.string.initial_value))

        getBinding()?.manualInputBtn?.setOnClickListener(this)
        getBinding()?.measureBtn?.setOnClickListener(this)

        // The filter has only the close action, and onReceive checks the action again before it
        // calls finish().
        val filter = IntentFilter()
        filter.addAction("initial_data_close")

        BroadcastHelper.getInstance(this).registerReceiver(closeReceiver,filter)
    }

    override fun onClick(v: View) {

        // Clicks are routed by view id, so a view with any other id does nothing here.
        if(v.id == R.id.manualInputBtn){

            launchActivity(AddDataActivity.newIntent(this))

        } else if(v.id == R.id.measureBtn){

            launchActivity(BindDeviceActivity.createIntent(this,false))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This removes the receiver added in initData, so a close broadcast sent later never
        // reaches this finished activity.
        BroadcastHelper.getInstance(this).unregisterReceiver(closeReceiver)
    }


}
