/*
 * Registration screen: it builds an email and password form with two consent checkboxes, checks
 * the input when the next button is tapped, and passes valid input to a RegisterPresenter. The
 * presenter is created lazily on first access through the private `presenter` getter. The checkbox
 * state lives only in the `isSelected` flags of policy_iv and keep_iv. The click handlers and
 * toggleCheck change those flags, and refreshCheckIcons redraws from them. The next button's click
 * handler reads them to gate and parameterise the register call. Icons are redrawn from
 * getThemeColor(), so they follow the current theme.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView

import com.dravanex.quataza.R
import com.torravel.foreign.app.utils.FastClickUtils
import com.torravel.foreign.app.utils.StatusBarColorUtils
import com.torravel.foreign.domain.common.util.StringUtils
import com.torravel.foreign.utils.drawable.DrawableUtils
import com.torravel.foreign.utils.toast.ToastUtils
import com.torravel.foreign.store.register.presenter.RegisterPresenter
import com.torravel.foreign.store.register.contract.RegisterContract
import com.torravel.foreign.store.helper.PswTypeHelper
import com.torravel.foreign.store.ui.view.RegisterView
import com.torravel.foreign.other.image.ImageUtils
import com.yolanda.health.qnbaselibrary.statusbar.StatusBarHelper
import base.common.library.app.ui.activity.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_new_register.*

class NewRegisterActivity :
    BaseTitleActivity(),
    RegisterView,
    RegisterContract {
    // Wrapped in lazy so the presenter is built only when the `presenter` getter is first read,
    // not when the activity is constructed.
    private val presenterLazy = lazy { RegisterPresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_register
    }

    override fun setupViews() {
        getTitleBar()?.apply {
            backBtn.setImageResource(R.drawable.icon_back_white)
            val str = getString(R.string.store_guest_mode)
            // The guest-mode text routes through this activity's startIntent override, which
            // simply calls startActivity.
            setRightText(str) {
                startIntent(GdprDescActivity.createIntent(context))
            }
            setRightTextColor(Color.WHITE)
        }
        // With focus cleared, the focus listener below shows the hint only once the user enters
        // the field, and the hint is hidden explicitly until then.
        pswEt.clearFocus()
        pswEt.let {
            it.transformationMethod = PasswordTransformationMethod.getInstance()
            it.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
                psw_hint_tv.visibility = if (b) View.VISIBLE else View.GONE
            }
        }

        psw_hint_tv.visibility = View.GONE

        // The toggle icon, the password field and the current theme colour are handed to
        // PswTypeHelper, so the icon tint matches the rest of the tinted screen.
        change_psw_type_iv.setOnClickListener {
            PswTypeHelper.togglePswType(
                change_psw_type_iv.context, change_psw_type_iv, pswEt, getThemeColor()
            )
        }

        // Assigning the flags replaces any paint flags the TextView had, leaving only underline
        // and anti-aliasing.
        terms_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        terms_tv.setOnClickListener {
            startActivity(SingleWebViewActivity.createIntent(this, 0))
        }

        policy_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        policy_tv.setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }

        // Policy consent starts unchecked and must be ticked before registering, while the keep
        // option starts ticked.
        policy_iv.isSelected = false
        policy_iv.setOnClickListener {
            toggleCheck(policy_iv)
        }

        // Tapping the description text toggles the same flag as the icon, so both act as one
        // checkbox.
        policy_desc_tv.setOnClickListener {
            toggleCheck(policy_iv)
        }

        keep_iv.isSelected = true
        keep_iv.setOnClickListener {
            toggleCheck(keep_iv)
        }

        keep_desc_tv.setOnClickListener {
            toggleCheck(keep_iv)
        }

        // Checks run in a fixed order and only the first failure is reported: consent, empty
        // email, empty password, then password format. For example, an empty email with an empty
        // password shows only the email message.
        next_btn.setOnClickListener {
            if (!policy_iv.isSelected) {
                ToastUtils.showToastRes(this, R.string.store_check_terms_privacy)
                return@setOnClickListener
            }
            var errorTips: String? = null
            val account = emailEt.text.toString()
            val psw = pswEt.text.toString()
            if (StringUtils.isEmpty(account)) errorTips = resources.getString(R.string.RegisterViewController_emailIsEmpty) else if (StringUtils.isEmpty(psw)) errorTips =
                resources.getString(R.string.RegisterViewController_passwordIsEmpty) else if (!StringUtils.isEmpty(psw) && !StringUtils.isValidPassword(psw)) errorTips =
                resources.getString(R.string.password_format_error)

            if (errorTips != null) {
                ToastUtils.showToast(this, errorTips)
                return@setOnClickListener
            }
            // The fast-click check comes after validation, so error toasts still show on every
            // tap, but repeated taps in quick succession do not send duplicate register requests.
            if (FastClickUtils.isFastClick()) return@setOnClickListener
            // The keep checkbox is sent as 1 when ticked and 0 otherwise.
            presenter.register(account, psw, if (keep_iv.isSelected) 1 else 0)
        }
    }

    // Two separate helper passes, each ending in init(): the first sets the colour and
    // fitsSystemWindows, the second switches to dark status bar text.
    override fun setupStatusBar() {
        StatusBarHelper.of(this).apply {
            setStatusBarColor(StatusBarColorUtils.getStatusBarColor(getContext()))
            setFitsSystemWindows(false)
            init()
        }
        StatusBarHelper.of(this).apply {
            setDarkFont(true)
            init()
        }
    }

    // Flips the flag first and then draws from the new value. A ticked box gets new_check passed
    // through replaceColorPixExceptWhite with the theme colour, and an unticked box gets the plain
    // new_uncheck resource.
    private fun toggleCheck(iv: ImageView) {
        iv.isSelected = !iv.isSelected

        if (iv.isSelected) {
            iv.setImageBitmap(
                ImageUtils.replaceColorPixExceptWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.new_check), getThemeColor()
                )
            )
        } else {
            iv.setImageResource(R.drawable.new_uncheck)
        }
    }

    // Redraws the header, email and password icons and both checkboxes with the current theme
    // colour, keeping each checkbox's ticked state. It also gives the next button a theme-coloured
    // rounded background with radius 15f.
    override fun refreshCheckIcons() {
        val headBgBitmap = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(resources, R.drawable.register_head_bg), getThemeColor()
        )
        register_head_bg_iv.setImageBitmap(headBgBitmap)

        val emailBmp = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(resources, R.drawable.register_email), getThemeColor()
        )
        email_iv.setImageBitmap(emailBmp)

        val pswBmp = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(resources, R.drawable.register_psw), getThemeColor()
        )
        psw_iv.setImageBitmap(pswBmp)

        if (policy_iv.isSelected) {
            policy_iv.isSelected = true
            val bitmap = ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.new_check), getThemeColor()
            )
            policy_iv.setImageBitmap(bitmap)
        } else {
            policy_iv.isSelected = false
            policy_iv.setImageResource(R.drawable.new_uncheck)
        }

        if (keep_iv.isSelected) {
            keep_iv.isSelected = true
            val bitmap = ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.new_check), getThemeColor()
            )
            keep_iv.setImageBitmap(bitmap)
        } else {
            keep_iv.isSelected = false
            keep_iv.setImageResource(R.drawable.new_uncheck)
        }

        next_btn.background = DrawableUtils.createRoundedDrawable(getThemeColor(), 15f)
    }

    // These overrides let code holding this activity as a view or contract get a Context and start
    // screens through it.
    override fun getHostContext(): Context = getContext()
    override fun startIntent(intent: Intent) {
        startActivity(intent)
    }

    companion object IntentBuilder {
        /**
         * Builds an explicit intent with no extras.
         */
        fun createIntent(context: Context)
                = Intent(context, NewRegisterActivity::class.java)
    }

    private val presenter: RegisterPresenter get() = presenterLazy.value
}
