/*
 * Runs the email-and-password login screen. It wires the views, pre-fills the saved account and,
 * when the remember box is ticked, the saved password, then hands the typed credentials to
 * LoginPresenter. saveAndNavigate is the LoginView callback: it stores or clears the password
 * according to the remember box, then picks the next screen from the unit switch flag and the
 * upgrade state. Both setup methods and the email watcher share SpHelper preferences under
 * login_account, KEY_REMIND_PSD and KEY_ACCOUNT_PSD. The remember choice lives only in the
 * ImageView's selected flag until it is saved.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import base.framework.core.app.mvp.activity.BaseActivity
import com.torravel.foreign.R
import com.torravel.foreign.account.helper.PasswordVisibilityHelper
import com.torravel.foreign.account.presenter.LoginPresenter
import com.torravel.foreign.account.view.contract.LoginView
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.main.view.activity.SyncMeasureGuideActivity
import com.torravel.foreign.other.image.ImageUtils
import com.torravel.foreign.other.widget.edittext.EditTextWithClear
import com.torravel.foreign.system.view.activity.FeedBackNoLoginActivity
import com.torravel.foreign.domain.base.config.Api
import com.torravel.foreign.domain.upgrade.manager.UpgradeManager
import com.torravel.foreign.domain.util.log.Logger
import com.torravel.foreign.domain.util.sp.SpHelper
import com.torravel.foreign.domain.util.text.StringUtils
import com.torravel.foreign.theme.color.ThemeColorHelper
import com.torravel.foreign.widget.drawable.DrawableUtils
import com.yolanda.health.qnbaselibrary.bar.StatusBarHelper

class NewLoginActivity : BaseActivity(), LoginView {
    /**
     * Last account read from preferences in initViewsAndListeners; it stays empty until then, and
     * initImages uses it to decide whether to show the unticked box.
     */
    private var account: String = ""
    private val spHelper by lazy { SpHelper.getInstance() }
    private val presenter by lazy { LoginPresenter() }
    /**
     * The checkbox's selected flag is the only record of the remember choice, so it is read first.
     * Ticked stores the current password text; unticked removes any stored one. KEY_REMIND_PSD
     * mirrors the choice so that later launches and the email watcher know whether to refill the
     * field. Each write is applied on its own.
     */
    override fun saveAndNavigate() {
        var isCheck = false
        if (findViewById<ImageView>(R.id.remind_check_iv) != null) {
            isCheck = findViewById<ImageView>(R.id.remind_check_iv).isSelected
        }
        if (isCheck) {
            spHelper.getEditor().putString("KEY_ACCOUNT_PSD", findViewById<EditTextWithClear>(R.id.pswEt).text.toString()).apply()
        } else {
            spHelper.getEditor().remove("KEY_ACCOUNT_PSD").apply()
        }
        spHelper.getEditor().putBoolean("KEY_REMIND_PSD", isCheck).apply()
        // With the unit switch on and an upgrade outstanding, the user goes to UpdateWarnActivity
        // instead of the guide; with the switch off, the upgrade state is never consulted.
        if (BaseApplication.isUnitSwitchEnabled()) {
            if (UpgradeManager.isUpToDate()) {
                navigateAndFinish(SyncMeasureGuideActivity.newIntent(this@NewLoginActivity))
            } else {
                navigateAndFinish(UpdateWarnActivity.newIntent(this, UpdateWarnActivity.warnType))
            }
        } else {
            navigateAndFinish(SyncMeasureGuideActivity.newIntent(this@NewLoginActivity))
        }
    }

    override fun initViewsAndListeners() {
        // The title bar may be absent, so the white back icon and the feedback action are set only
        // when it exists. Feedback here opens the screen that needs no login.
        var title_bar = getTitleBar()
        if (title_bar != null) {
            title_bar.getBackBtn().setImageResource(R.drawable.icon_back_white)
            title_bar.setRightText(getString(R.string.SystemViewController_feedback)) {
                navigate(FeedBackNoLoginActivity.newIntent(this@NewLoginActivity))
            }
            title_bar.setRightTextColor(Color.WHITE)
        }
        findViewById<TextView>(R.id.forget_pwd_tv).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // Passes the email typed so far, so the reset screen can start with it.
            setOnClickListener { this@NewLoginActivity.startActivity(ForgetPwdActivity.newIntent(this@NewLoginActivity, this@NewLoginActivity.findViewById<EditTextWithClear>(R.id.emailEt).text.toString())) }
        }
        findViewById<TextView>(R.id.register_tv).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            setOnClickListener { navigate(Intent(this@NewLoginActivity, NewRegisterActivity::class.java)) }
        }

        findViewById<ImageView>(R.id.remind_check_iv).apply {
            // Starts ticked on every setup; initImages unticks it only when remember is off and an
            // account is already known.
            isSelected = true
            setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.new_check), getThemeColor()))
        }
        findViewById<LinearLayout>(R.id.remind_check_ll).apply {
            setOnClickListener {
                // Passes the current state, and updateRemindCheckView inverts it: a ticked box
                // becomes unticked and the reverse.
                updateRemindCheckView(this@NewLoginActivity.findViewById<ImageView>(R.id.remind_check_iv).isSelected)
            }
        }
        findViewById<ImageView>(R.id.change_psw_type_iv).setOnClickListener(NewLoginActivity.PswTypeToggleListener(findViewById<ImageView>(R.id.change_psw_type_iv), this))
        // Masks the password by default; PswTypeToggleListener switches visibility afterwards.
        findViewById<EditTextWithClear>(R.id.pswEt).transformationMethod = PasswordTransformationMethod.getInstance()
        // An empty saved account leaves the email field as the layout sets it.
        account = spHelper.getString("login_account", "", true)
        if (StringUtils.isNotEmpty(account)) {
            findViewById<EditTextWithClear>(R.id.emailEt).setText(account)
        }
        presenter.attachView(this)
        val edit = spHelper.getEditor()
        if (TextUtils.isEmpty(Api.versionName)) {
            // Version name is not cached yet, read it from the package info
            Logger.log("KEY_NEED_CLEAR_UPGRADE_DATA--获取版本号信息失败")
            val packageInfo = Api.getPackageInfo(this)
            if (packageInfo == null) {
                Logger.log("获取版本号信息失败")
            }
            // Falls back to an empty string when package info cannot be read; the value is written
            // to key_version_code just below.
            Api.versionName = if (packageInfo != null) Api.getPackageInfo(this)!!.versionName else ""
        }
        edit.putString("key_version_code", Api.versionName)
        // Only when the launching intent asks for it: removes key_new_version and, if the
        // application has a session key, passes it to the presenter. All edits, including
        // key_version_code, are committed by the single apply below.
        if (intent.getBooleanExtra("key_need_clear_upgrade_data", false)) {
            //清空升级数据
            edit.remove("key_new_version")
            var sessionKey = (application as BaseApplication).getSessionKey()
            if (sessionKey != null) {
                presenter.updateSessionKey(sessionKey)
            }
        }
        edit.apply()
        //输入email
        findViewById<EditTextWithClear>(com.torravel.foreign.R.id.emailEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!s.toString().equals(spHelper.getString("login_account", null, true), ignoreCase = true)) {
                    findViewById<EditTextWithClear>(com.torravel.foreign.R.id.pswEt).setText("")
                } else {
                    if (spHelper.getBoolean("KEY_REMIND_PSD", false, true)) {
                        findViewById<EditTextWithClear>(com.torravel.foreign.R.id.pswEt).setText(spHelper.getString("KEY_ACCOUNT_PSD", "", true))

                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<Button>(R.id.login_btn).apply {
            setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 15f))
            // Reads both fields at click time and sends them unchanged to the presenter; no checks
            // happen here.
            setOnClickListener({
                presenter.login(this@NewLoginActivity.findViewById<EditTextWithClear>(com.torravel.foreign.R.id.emailEt).text.toString(), this@NewLoginActivity.findViewById<EditTextWithClear>(com.torravel.foreign.R.id.pswEt).text.toString())
            })
        }
    }

    override fun initStatusBar() {
        // Two separate builder chains, each ending with its own init call: the first sets the
        // theme status bar colour with light text, the second turns on fitsSystemWindows.
        StatusBarHelper.with(this).apply {
            statusBarColor(ThemeColorHelper.getStatusBarColor(this@NewLoginActivity.getContext()))
            darkFont(false)
            init()
        }
        StatusBarHelper.with(this).apply {
            fitsSystemWindows(true)
            init()
        }
    }

    /**
     * Tints the header, email and password artwork with the theme colour while keeping white
     * pixels, so the images follow the current theme.
     */
    override fun initImages() {
        findViewById<ImageView>(com.torravel.foreign.R.id.login_header_bg_iv).setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.register_head_bg), getThemeColor()))
        findViewById<ImageView>(com.torravel.foreign.R.id.email_iv).setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.register_email), getThemeColor()))
        findViewById<ImageView>(com.torravel.foreign.R.id.psw_iv).setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.register_psw), getThemeColor()))

        // Restores the remember box from KEY_REMIND_PSD: when set, it ticks the box and fills in
        // the stored password. When not set, the box is unticked only if an account is already
        // known; with no account, it keeps whatever state it had.
        if (spHelper.getBoolean("KEY_REMIND_PSD", false, true)) {
            findViewById<ImageView>(com.torravel.foreign.R.id.remind_check_iv).apply {
                isSelected = true
                setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.new_check), getThemeColor()))
            }
            var password = spHelper.getString("KEY_ACCOUNT_PSD", "", true)
            findViewById<EditTextWithClear>(com.torravel.foreign.R.id.pswEt).setText(password)
        } else {
            if (!TextUtils.isEmpty(account)) {
                findViewById<ImageView>(com.torravel.foreign.R.id.remind_check_iv).apply {
                    setSelected(false)
                    setImageResource(R.drawable.new_uncheck)
                }
            }
        }

        // Applies the same rounded background with radius 15 that initViewsAndListeners applies,
        // so the button looks the same whichever setup runs last.
        findViewById<Button>(com.torravel.foreign.R.id.login_btn).setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 15f))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_login
    }

    /**
     * isRemind is the current state, and the method inverts it: true shows the plain unticked
     * image, false ticks the box and redraws the tinted check bitmap.
     */
    private fun updateRemindCheckView(isRemind: Boolean) {
        if (isRemind) {
            findViewById<ImageView>(R.id.remind_check_iv).apply {
                setSelected(false)
                setImageResource(R.drawable.new_uncheck)
            }
        } else {
            findViewById<ImageView>(com.torravel.foreign.R.id.remind_check_iv).apply {
                isSelected = true
                setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.new_check), getThemeColor()))
            }
        }
    }

    /**
     * Looks up the toggle icon and password field from the activity on each click and uses the
     * captured view only for its context. PasswordVisibilityHelper then switches the field between
     * masked and plain, using the theme colour.
     */
    private class PswTypeToggleListener(private val view: ImageView, private val activity: NewLoginActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            PasswordVisibilityHelper.toggle(view.getContext(), activity.findViewById<ImageView>(com.torravel.foreign.R.id.change_psw_type_iv), activity.findViewById<EditTextWithClear>(com.torravel.foreign.R.id.pswEt), activity.getThemeColor())
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, NewLoginActivity::class.java)
        }
    }
}
