/*
 * Shows a series of full-screen images, given as drawable resource ids in an int array extra, and
 * closes after the last one. createIntent builds that extra, createView supplies the transparent
 * root whose background shows each image, and initData sets the first image and handles taps.
 */
package com.tormenix.app.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.ViewGroup
import com.tormenix.app.R
import base.BaseActivity
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.sdk25.listeners.onClick

class MaskNewActivity : BaseActivity() {
    lateinit var rootView: ViewGroup

    companion object {
        fun createIntent(context: Context, res: IntArray): Intent =
            Intent(context, MaskNewActivity::class.java).putExtra("key_res", res)
    }


    /**
     * Every close, including the one after the last image, plays the bottom enter/exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
    }

    override fun createView() {

        rootView = linearLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }

    }

    override fun initData() {
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
        val res = intent.getIntArrayExtra("key_res")
        res?.let {
            var index = 0
            // Posted to the main thread's queue, so the first image is set after initData returns
            // rather than inside it.
            Handler().post {
                rootView.backgroundResource = it[0]
            }
            // Each tap shows the next image; the last one closes the screen
            rootView.onClick {
                // With three images, the first two taps show images 1 and 2, and the third tap
                // finishes.
                if (index == res.size - 1) {
                    finish()
                } else {
                    index++
                    rootView.backgroundResource = res[index]
                }
            }
        }

    }
}
