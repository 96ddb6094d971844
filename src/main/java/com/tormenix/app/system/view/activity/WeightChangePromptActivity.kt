/*
 * Full-screen prompt whose close button, title text and "light" image are tinted with the theme
 * color. createView inflates WeightChangePromptBinding, sets it as content and stores it in
 * binding, and initTitleBar reads that stored binding to apply the tints. The light image is a
 * decoded drawable resource recolored by ImageUtils. Pressing close launches MainActivity on tab 0
 * instead of simply finishing.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import base.BaseBindingActivity
import com.tormenix.app.R
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.titlebar.TitleBar
import databinding.WeightChangePromptBinding
import drawable.DrawableUtils.createBackground as shapeBackground

class WeightChangePromptActivity : BaseBindingActivity<WeightChangePromptBinding>() {

    override fun initTitleBar() {
        // The !! throws if the base class supplies no title bar.
        val titleBar: TitleBar = getTitleBar()!!
        titleBar.backBtn.setImageResource(R.drawable.weight_change_close)
        // Every access below uses ?. so the tinting is skipped, not crashed, while binding is
        // still null.
        val  binding = binding
        binding?.close?.background = shapeBackground(themeColor())
        binding?.titleText?.setTextColor(themeColor())
        // The recolored bitmap is wrapped in a BitmapDrawable so it can be set as a view
        // background.
        val light: Drawable = BitmapDrawable(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(
          resources, R.drawable.weight_change_light),
            themeColor()
        ) )
        binding?.light?.background = light

    }

    override fun createView() {
        val binding = WeightChangePromptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stored after setContentView so initTitleBar and initView can reach the views.
        this.binding = binding

    }

    override fun getLayoutId(): Int {
        return R.layout.weight_change_prompt_activity
    }

    override fun initView() {
        binding?.close?.setOnClickListener{
            // Tab index 0 of MainActivity.
            launchActivity(MainActivity.newTabIntent(this,0))
        }
    }

    companion object{
        fun newIntent(context: Context): Intent {
            return Intent(context, WeightChangePromptActivity::class.java)
        }
    }

}
