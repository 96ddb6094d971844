/*
 * Registration screen that collects an email and password, tints bundled images with the theme
 * color, and keeps two checkbox states (agreement and subscription) in each ImageView's isSelected
 * flag. Tapping register checks that the email is not empty and the tap is not a fast repeat, then
 * passes the email, password and a 0/1 subscription flag to the presenter's login call. The
 * LoginView callback onCredentialsValid moves on to the next registration screen only when the
 * agreement box is selected. The "from_tourist_register" extra set by newIntent hides the login
 * link and is forwarded to that next screen.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import databinding.ActivityNewRegisterBinding
import validation.ValidationUtils as Validator
import toast.ToastUtils
import drawable.DrawableUtils
import common.ClickGuard
import common.PolicyStatus
import theme.ColorHelper as ThemeHelper
import contract.LoginView
import presenter.LoginPresenter
import password.PasswordToggle as PasswordVisibility
import com.tormenix.app.base.BasePresenter.BaseView
import base.BaseBindingActivity
import statusbar.StatusBarHelper as StatusBar

class NewRegisterActivity : BaseBindingActivity<ActivityNewRegisterBinding>(), BaseView, LoginView {

    companion object {
        @JvmOverloads
        fun newIntent(context: Context, fromTouristRegister: Boolean = false): Intent {
            val intent = Intent(context, NewRegisterActivity::class.java)
            intent.putExtra("from_tourist_register", fromTouristRegister)
            return intent
        }
    }

    /**
     * Built on first use, which is the register click, with this activity as its view.
     */
    private val presenter by lazy { LoginPresenter(this) }

    override fun getLayoutId(): Int = R.layout.activity_new_register

    /**
     * The inflated binding is stored via setBinding, and the rest of the class reads it through ?.
     * so each step does nothing while it is unset.
     */
    override fun initContentView() {
        val binding = ActivityNewRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBinding(binding)
    }

    override fun initStatusBar() {
        StatusBar.of(this)
            .statusBarColor(ThemeHelper.getPrimaryColor(context))
            .fitsSystemWindows(false)
            .init()
        // The dark status bar font is applied by a second, separate builder chain after the color
        // and fitsSystemWindows setup.
        StatusBar.of(this).statusBarDarkFont(true).init()
    }

    /**
     * Each decoded drawable is recolored by replaceColorPixExceptWhite with themeColor before it
     * is shown.
     */
    override fun initImages() {
        binding?.ivHeadBg?.setImageBitmap(
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.register_head_bg),
                themeColor
            )
        )
        binding?.ivEmailIcon?.setImageBitmap(
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.register_email),
                themeColor
            )
        )
        binding?.ivPswIcon?.setImageBitmap(
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.register_psw),
                themeColor
            )
        )
        val ivAgreeBind = binding?.ivAgree
        // Both branches keep the current selection and show the matching image: a tinted new_check
        // when selected, the plain new_uncheck otherwise.
        if (ivAgreeBind?.isSelected == true) {
            ivAgreeBind.isSelected = true
            ivAgreeBind.setImageBitmap(
                ImageUtils.replaceColorPixExceptWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.new_check),
                    themeColor
                )
            )
        } else {
            ivAgreeBind?.isSelected = false
            ivAgreeBind?.setImageResource(R.drawable.new_uncheck)
        }
        val ivSubscribeBind = binding?.ivSubscribe
        if (ivSubscribeBind?.isSelected == true) {
            ivSubscribeBind.isSelected = true
            ivSubscribeBind.setImageBitmap(
                ImageUtils.replaceColorPixExceptWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.new_check),
                    themeColor
                )
            )
        } else {
            ivSubscribeBind?.isSelected = false
            ivSubscribeBind?.setImageResource(R.drawable.new_uncheck)
        }
        // Register button background is a themeColor rounded rectangle with a 15F radius.
        binding?.btnRegister?.setBackground(DrawableUtils.roundRect(themeColor, 15F))
    }

    override fun initListeners() {
        titleBar?.apply {
            backBtn.setImageResource(R.drawable.icon_back_white)
            setTitleColor(Color.WHITE)
        }

        binding?.pswEt?.apply {
            clearFocus()
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // The visibility toggle is wired only when both the icon and the password field exist.
        binding?.ivPswVisible?.let { icon ->
            binding?.pswEt?.let { et ->
                icon.setOnClickListener {
                    PasswordVisibility.toggle(icon.context, icon, et, themeColor)
                }
            }
        }
        binding?.tvUserAgreement?.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            setOnClickListener {
                // The user agreement always opens SingleWebViewActivity with 0; the privacy link
                // uses 1 only when PolicyStatus.isAgreed(), otherwise it opens
                // PrivacyPolicyActivity.
                startActivity(SingleWebViewActivity.createIntent(this@NewRegisterActivity, 0))
            }
        }
        binding?.tvPrivacy?.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            setOnClickListener {
                if (PolicyStatus.isAgreed()) {
                    startActivity(SingleWebViewActivity.createIntent(this@NewRegisterActivity, 1))
                } else {
                    startActivity(Intent(this@NewRegisterActivity, PrivacyPolicyActivity::class.java))
                }
            }
        }
        // Starts unchecked; the icon and its row both call toggleCheck on this same ImageView, so
        // either tap flips it.
        binding?.ivAgree?.let {
            it.isSelected = false
            it.setOnClickListener { toggleCheck(it as ImageView) }
        }
        binding?.agreeRow?.setOnClickListener { binding?.ivAgree?.let { toggleCheck(it) } }
        binding?.tvLogin?.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            setOnClickListener {
                startActivity(NewLoginActivity.newIntent(this@NewRegisterActivity))
            }
        }
        binding?.ivSubscribe?.let {
            it.isSelected = false
            it.setOnClickListener { toggleCheck(it as ImageView) }
        }
        binding?.subscribeRow?.setOnClickListener { binding?.ivSubscribe?.let { toggleCheck(it) } }

        binding?.btnRegister?.setOnClickListener {
            // Email is trimmed but the password is not, so spaces at the ends of a password are
            // kept.
            val email = binding?.emailEt?.text.toString().trim()
            val password = binding?.pswEt?.text.toString()
            if (Validator.isNull(email)) {
                ToastUtils.showToast(this@NewRegisterActivity, resources.getString(R.string.register_input_email))
                return@setOnClickListener
            }
            // The fast-click check runs after the email check, so the empty-email toast shows even
            // on rapid taps.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // A selected subscription box sends 1, an unselected one sends 0.
            val isSub = if (binding?.ivSubscribe?.isSelected == true) 1 else 0
            presenter.login(email, password, isSub)
        }

        // Coming from the tourist flow hides the login link.
        if (intent.getBooleanExtra("from_tourist_register", false)) {
            binding?.tvLogin?.visibility = View.GONE
        }
    }

    /**
     * Flips isSelected first, then redraws from the new state; each check decodes and tints
     * new_check again.
     */
    private fun toggleCheck(iv: ImageView) {
        iv.isSelected = !iv.isSelected
        if (iv.isSelected) {
            iv.setImageBitmap(
                ImageUtils.replaceColorPixExceptWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.new_check),
                    themeColor
                )
            )
        } else {
            iv.setImageResource(R.drawable.new_uncheck)
        }
    }

    /**
     * The agreement box is checked here, not in the click handler, so the terms toast appears only
     * after the presenter calls back.
     */
    override fun onCredentialsValid(email: String, password: String, subscribeStatus: Int) {
        if (binding?.ivAgree?.isSelected != true) {
            ToastUtils.showToast(this@NewRegisterActivity, R.string.store_check_terms_privacy)
            return
        }
        val fromTourist = intent.getBooleanExtra("from_tourist_register", false)
        // The email, password, subscription flag and tourist flag from this screen's intent are
        // all passed on.
        startActivity(RegisterActivity.createTouristIntent(this@NewRegisterActivity, email, password, subscribeStatus, fromTourist))
    }

    fun provideContext(): Context = context

    override fun startIntent(intent: Intent) {
        startActivity(intent)
    }
}
