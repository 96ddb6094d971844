/*
 * Shows a location description screen whose only control, a close button outlined in the theme
 * color, finishes the activity.
 */
package com.tormenix.app.measure.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import com.tormenix.app.R
import base.BaseBindingActivity as BaseSimpleActivity
import app.placeholder.ActionClickListener
import drawable.DrawableUtils

class LocationDescActivity : BaseSimpleActivity<Any>(){

    companion object{
        fun createIntent(context: Context) = Intent(context,LocationDescActivity::class.java)
    }

    lateinit var closeBtn : Button

    override fun getLayoutId(): Int = R.layout.activity_location_desc


    override fun initData() {

        // closeBtn is lateinit and is only set here, so reading it before initData runs would
        // throw.
        closeBtn  = findViewById(R.id.closeBtn)

        closeBtn.background = DrawableUtils.createStrokeDrawable(getThemeColor())

        closeBtn.setOnClickListener(ActionClickListener {
            finish()
        })
    }

}
