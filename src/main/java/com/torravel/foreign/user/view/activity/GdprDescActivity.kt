/*
 * Shows a consent screen whose checkbox row and confirm button share one piece of state: the
 * selected flag of gdpr_check_iv. Each tap on the row flips that flag, then either tints the check
 * icon with the primary colour and gives the button a primary round background or restores the
 * unchecked icon with a grey background, setting the button's clickable flag to match. Both
 * setupView and initData put the screen in the unchecked state. On confirm, the presence of a
 * cached current user decides between registration and the main screen.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import core.base.android.app.titlebar.activity.TitleBarActivity
import com.torravel.foreign.domain.account.store.AccountCache
import com.torravel.foreign.ui.drawable.DrawableUtils
import com.torravel.foreign.main.view.activity.MainActivity
import com.torravel.foreign.other.image.ImageUtils
import com.dravanex.quataza.R
import kotlinx.android.synthetic.main.activity_gdpr_desc.*

class GdprDescActivity : TitleBarActivity() {
    // Built on first access, which happens in the confirm click handler.
    private val user by lazy { AccountCache() }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, GdprDescActivity::class.java)
        }
    }

    override fun setupView() {
        getTitleBar()?.let { it.backBtn.setImageResource(R.drawable.icon_back_x) }

        gdpr_check_iv.isSelected = false

        gdpr_check_ll.setOnClickListener {

            // The ImageView's selected flag is the only record of consent, so every branch below
            // reads it right after flipping.
            gdpr_check_iv.isSelected = !gdpr_check_iv.isSelected


            if (gdpr_check_iv.isSelected) {
                // Tint the checked icon with the primary color, keeping white pixels
                val bmp = BitmapFactory.decodeResource(gdpr_check_ll.resources, R.drawable.new_check)
                // Decodes the check drawable afresh on every check and recolours all non-white
                // pixels with the primary colour, so the tick matches the theme.
                val newBmp = ImageUtils.replaceColorPixExceptWhite(bmp, getPrimaryColor())
                gdpr_check_iv.setImageBitmap(newBmp)
                sure_btn.isClickable = true

                sure_btn.background = DrawableUtils.createRoundDrawable(getPrimaryColor(),
                        15.0f
                )
            } else {
                gdpr_check_iv.setImageResource(R.drawable.new_uncheck)
                // Unchecking undoes all three changes made in the checked branch: icon, clickable
                // flag and background.
                sure_btn.isClickable = false
                sure_btn.background = DrawableUtils.createRoundDrawable(
                        gdpr_check_ll.resources.getColor(
                                R.color.color_767676
                        ),
                        15.0f
                )
            }
        }

        sure_btn.isClickable = false

        sure_btn.setOnClickListener {
            // With no cached user, RegisterActivity is opened with two empty strings, false and 0;
            // with a user, MainActivity is started in a cleared task instead.
            if(user.getCurrentUser() == null){
                val intent = RegisterActivity.getCallIntent(
                        this, "", "", false,
                        0
                )
                navigate(intent)
            } else{
                startMainActivity()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gdpr_desc
    }


    private fun startMainActivity() {
        val i = MainActivity.createLoginIntent(getContext(), true)
        // Start main in a fresh task, clearing the back stack
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
    }

    override fun initData() {
        super.initData()
        // Repeats the unchecked styling from the else branch so the initial look matches the state
        // after unchecking.
        gdpr_check_iv.setImageResource(R.drawable.new_uncheck)
        sure_btn.isClickable = false
        sure_btn.background = DrawableUtils.createRoundDrawable(
                resources.getColor(
                        R.color.color_767676
                ),
                15.0f
        )
    }

}
