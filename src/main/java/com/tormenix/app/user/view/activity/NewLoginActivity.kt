/*
 * Runs the sign-in screen: initView tints the header, email and password icons with the theme
 * colour and, if the remember flag is stored, ticks the remember box and fills in the saved
 * password. initListener wires the feedback, forgot-password, register, remember, show-password
 * and login controls, fills in the last account and saves the version name. It also clears upgrade
 * data when the starting intent asks, and attaches the view to the presenter. The presenter calls
 * back through the NewLoginView methods below. The preference keys KEY_REMIND_PSD, KEY_ACCOUNT_PSD
 * and login_account, plus the selected state of rememberIv, are the state these methods share.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.dialog.GlobalDialogActivity
import com.tormenix.app.main.view.activity.SyncMeasureGuideActivity
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity
import binding.LoginBinding
import validation.ValidationUtils as Validator
import appinfo.AppInfo
import logging.AppLog
import sync.SyncHelper
import drawable.DrawableUtils
import com.tormenix.app.base.PreferenceStore
import presenter.LoginHelper
import password.PasswordToggle
import theme.ColorHelper
import statusbar.StatusBarHelper as StatusBar
import dialog.NoticeDialog
import base.BaseBindingActivity
import contract.NewLoginView

class NewLoginActivity : BaseBindingActivity<LoginBinding>(), NewLoginView {
    private val spHelper by lazy { PreferenceStore.getInstance() }
    private val presenter by lazy { LoginHelper() }
    /**
     * Holds the account read from login_account in initListener; empty until then.
     */
    private var lastAccount = ""

    override fun setupBinding() {
        bindViews(LoginBinding.inflate(layoutInflater).also { setContentView(it.root) })
    }

    override fun getLayoutId(): Int = R.layout.activity_new_login

    override fun initView() {
        //顶部背景图
        var oldBt =
            BitmapFactory.decodeResource(resources, R.drawable.register_head_bg)
        // Each icon is decoded and recoloured with the theme colour, keeping white pixels as they
        // are, so every tinted image follows the same decode-then-replace pattern.
        oldBt = ImageUtils.replaceColorPixExceptWhite(oldBt, themeColor())
        binding?.registerHeadIv?.setImageBitmap(oldBt)
        var emailIv = BitmapFactory.decodeResource(resources, R.drawable.register_email)
        emailIv = ImageUtils.replaceColorPixExceptWhite(emailIv, themeColor())
        binding?.emailIv?.setImageBitmap(emailIv)
        var pwdIv = BitmapFactory.decodeResource(resources, R.drawable.register_psw)
        pwdIv = ImageUtils.replaceColorPixExceptWhite(pwdIv, themeColor())
        binding?.pwdIv?.setImageBitmap(pwdIv)
        // The stored remember flag decides whether the saved password is shown at start-up.
        val b = spHelper.getBoolean("KEY_REMIND_PSD", false, true)
        if (b) {
            binding?.rememberIv?.isSelected = true
            var bt = BitmapFactory.decodeResource(resources, R.drawable.new_check)
            bt = ImageUtils.replaceColorPixExceptWhite(bt, themeColor())
            binding?.rememberIv?.setImageBitmap(bt)
            val s = spHelper.getString("KEY_ACCOUNT_PSD", "", true)
            binding?.passwordEt?.setText(s)
        } else {
            // Only touches the checkbox when an account has already been loaded into lastAccount;
            // otherwise the box keeps whatever state it has.
            if (!TextUtils.isEmpty(lastAccount)) {
                binding?.rememberIv?.isSelected = false
                binding?.rememberIv?.setImageResource(R.drawable.new_uncheck)
            }
        }
        binding?.loginBtn?.background = DrawableUtils.roundRect(themeColor(), 15f)

    }

    override fun initListener() {
        presenter.start()
        // The title bar may be absent, so the feedback action and white back icon are set only
        // when it exists.
        if (titleBar != null) {
            titleBar?.backBtn?.setImageResource(R.drawable.icon_back_white)
            titleBar?.apply {
                setRightText(getString(R.string.SystemViewController_feedback)) {
                    openActivity(
                        FeedBackNoLoginActivity.newIntent(
                            this@NewLoginActivity,
                        )
                    )
                }
                setRightTextColor(Color.WHITE)
            }
        }


        //点击忘记密码
        binding?.forgetPwdTv?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        binding?.forgetPwdTv?.setOnClickListener {
            // Passes the account currently typed so the forgot-password screen can start with it.
            startActivity(ForgetPwdActivity.createIntent(this, binding?.accountEt?.text.toString()))
        }


        //点击注册
        binding?.registerTv?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        binding?.registerTv?.setOnClickListener { presenter.onRegisterClick() }


        //点击记住密码
        binding?.rememberIv?.isSelected = true
        var bt = BitmapFactory.decodeResource(resources, R.drawable.new_check)
        bt = ImageUtils.replaceColorPixExceptWhite(bt, themeColor())
        binding?.rememberIv?.setImageBitmap(bt)
        // Passes the current selection, which setRememberChecked then flips.
        binding?.rememberLayout?.setOnClickListener {
            setRememberChecked(binding?.rememberIv?.isSelected == true)
        }


        //密码明暗文切换
        binding?.eyeIv?.apply {
            setOnClickListener {
                binding?.passwordEt?.let { it1 ->
                    PasswordToggle.toggle(
                        context,
                        this,
                        it1,
                        themeColor()
                    )
                }
            }
        }
        binding?.passwordEt?.transformationMethod =
            PasswordTransformationMethod.getInstance()

        //设置上次的账号
        val s = spHelper.getString("login_account", "", true)
        lastAccount = s
        // The saved account is put into the field only when Validator accepts it.
        if (Validator.isValid(s)) {
            binding?.accountEt?.setText(lastAccount)
        }
        presenter.attachView(this)
        // All changes queued on this editor are written only by the apply call further down.
        val edit = spHelper.edit()
        // When the cached version name is empty it is read from the package info, falling back to
        // an empty string if that lookup returns null.
        if (TextUtils.isEmpty(AppInfo.versionName)) {
            AppLog.log("KEY_NEED_CLEAR_UPGRADE_DATA--获取版本号信息失败")
            val packageInfo = AppInfo.getPackageInfo(this)
            if (packageInfo == null) {
                AppLog.log("获取版本号信息失败")
            }
            AppInfo.versionName = if (packageInfo == null) "" else AppInfo.getPackageInfo(this)!!.versionName
        }
        //当前版本号存到本地
        edit.putString("key_version_code", AppInfo.versionName)

        //判断是否需要清除升级数据
        if (intent.getBooleanExtra("key_need_clear_upgrade_data", false)) {
            // Only done when the starting intent carries key_need_clear_upgrade_data set to true.
            edit.remove("key_new_version")
            // The presenter is told about the cleared upgrade data only when the application holds
            // a non-null session key.
            val upgradeData = (application as BaseApplication).sessionKey
            if (upgradeData != null) {
                presenter.onUpgradeDataCleared(upgradeData)
            }
        }
        edit.apply() // apply保存

        binding?.accountEt?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Compares the typed text with the stored login_account ignoring case, so typing
                // ANNA for a stored anna counts as the same account. A different account clears
                // the password field. The same account refills the saved password when the
                // remember flag is set.
                override fun afterTextChanged(s: Editable) {
                    //输入的账号与上次登录的账号不同时清空密码
                    if (!s.toString().equals(spHelper.getString("login_account",null,true),ignoreCase = true))
                        binding?.passwordEt?.setText("")
                    else {
                        //取出记住的密码
                        if (spHelper.getBoolean("KEY_REMIND_PSD", false, true))
                            binding?.passwordEt?.setText(
                                spHelper.getString(
                                    "KEY_ACCOUNT_PSD",
                                    "",
                                    true
                                )
                            )
                    }
                }
            })
//        when user click login
        binding?.loginBtn?.background = DrawableUtils.roundRect(themeColor(), 15f)
        // Reads both fields at click time and leaves checking and the network call to the
        // presenter, which answers through the callbacks below.
        binding?.loginBtn?.setOnClickListener {
            presenter.login(
                binding?.accountEt?.text.toString(),
                binding?.passwordEt?.text.toString()
            )
        }
    }


    /**
     * The argument is the current state: true unticks the box with the plain icon, false ticks it
     * with a theme-tinted tick, so each click toggles the box.
     */
    private fun setRememberChecked(checked: Boolean) {
        // a checked box becomes unchecked, and an unchecked one checked
        if (checked) {
            binding?.rememberIv?.isSelected = false
            binding?.rememberIv?.setImageResource(R.drawable.new_uncheck)
        } else {
            binding?.rememberIv?.isSelected = true
            var bt = BitmapFactory.decodeResource(resources, R.drawable.new_check)
            bt = ImageUtils.replaceColorPixExceptWhite(bt, themeColor())
            binding?.rememberIv?.setImageBitmap(bt)
        }
    }

    override fun showNoticeDialog() {
        NoticeDialog(context, themeColor()).show()
    }

    /**
     * Called by the presenter after a successful login.
     */
    override fun onLoginSuccess() {
        // remember is true only when the box is selected.
        val remember: Boolean = if (binding?.rememberIv?.isSelected == true)
            binding!!.rememberIv.isSelected
        else false
        // The password is saved only when remembering, while KEY_REMIND_PSD is written either way.
        // An unticked box therefore turns off the prefill in initView and afterTextChanged.
        if (remember) {//记住密码
            spHelper.edit().putString("KEY_ACCOUNT_PSD", binding?.passwordEt?.text.toString()).apply()
        }
        //无论是否被记住都需要去保存
        spHelper.edit().putBoolean("KEY_REMIND_PSD", remember).apply()
        // When BaseApplication.isEnabled() is true, the sync guide opens only if SyncHelper says
        // it is needed, otherwise UpdateWarnActivity opens with TYPE_MAIN. When it is false, the
        // sync guide always opens.
        if (BaseApplication.isEnabled()) {
            if (SyncHelper.isSyncGuideNeeded()) gotoActivity(
                SyncMeasureGuideActivity.createIntent(this)
            ) else gotoActivity(
                UpdateWarnActivity.newIntent(
                    this,
                    UpdateWarnActivity.TYPE_MAIN
                )
            )
        } else {
            gotoActivity(SyncMeasureGuideActivity.createIntent(this))
        }
    }

    override fun gotoDownloadApp() {
        startActivity(DownloadAppActivity.newIntent(this))
    }

    /**
     * Shows the disconnected message through GlobalDialogActivity, passing 0 as its second
     * argument.
     */
    override fun showNetworkError() {
        val string =resources.getString(R.string.network_disconneted)
        startActivity(GlobalDialogActivity.newIntent(this, 0, string))
    }

    override fun gotoRegister() {
        startActivity(NewRegisterActivity.newIntent(this))
    }

    /**
     * Two separate builder chains are initialised: the first sets the status bar colour and
     * fitsSystemWindows, the second sets a dark status bar font.
     */
    override fun initStatusBar() {
        StatusBar.with(this).statusBarColor(ColorHelper.get(context))
            .fitsSystemWindows(false).init()
        StatusBar.with(this).statusBarDarkFont(true).init()
    }

    /**
     * newIntent only names this activity and adds no extras, so key_need_clear_upgrade_data is
     * false for intents built here.
     */
    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, NewLoginActivity::class.java)
        }
    }


}
