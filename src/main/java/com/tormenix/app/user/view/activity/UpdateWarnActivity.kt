/*
 * Shows an app-update warning screen with agree and cancel buttons, then routes the user onward
 * according to an int extra read at startup. Callers build the launch intent with newIntent or
 * newAccountIntent. initViews reads the email, password and goto type, decides whether the
 * subscription row is shown, registers the application's logout receiver for three logout actions,
 * and wires every click to onClick. onClick branches on the goto type: agree continues to
 * registration, the sync measure guide or the main screen, while cancel, optionally after a
 * tourist-mode dialog, either continues without the owner user or logs out. The receiver
 * registered in initViews is unregistered in onDestroy, so those two must stay paired.
 */
package com.tormenix.app.user.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import broadcast.LocalBroadcaster
import cache.CacheStore
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.main.view.activity.SyncMeasureGuideActivity
import com.tormenix.app.other.image.ImageUtils
import config.AppConfig
import databinding.UpdateWarnActivityBinding
import app.girth.dialog.TouristDialog as TouristModeDialog
import notify.UserChangeNotifier
import com.tormenix.app.base.PreferenceStore
import user.ProfileView
import user.ViewHost
import users.CurrentUserManager as AccountSession
import drawable.DrawableUtils
import strings.StringFormatter
import base.BaseBindingActivity
import repository.UserRepository
import userinfo.UserStateUpdater
import util.ViewUtils

/**
 * Acts as the click listener for every button on the screen, and as the ProfileView handed to
 * ViewHost at the end of initViews.
 */
class UpdateWarnActivity : BaseBindingActivity<UpdateWarnActivityBinding>(),
    View.OnClickListener, ProfileView {
    /**
     * Both stay empty unless the launch intent carries key_email; they are only read when agree is
     * pressed in register mode and forwarded to RegisterActivity.
     */
    private var emailAddress = ""
    private var password = ""
    /**
     * The receiver belongs to the application; it is kept here only so onDestroy can unregister
     * the same instance.
     */
    private var logoutReceiver: BroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcaster? = null
    private lateinit var subscribeLl: LinearLayout
    private lateinit var subscribeCheckIv: ImageView

    /**
     * These values are compared against gotoType in initViews and onClick; a gotoType of -1
     * matches none of them, so agree and cancel then do nothing.
     */
    companion object {
        val TYPE_REGISTER = 0
        val TYPE_SYNC_GUIDE = 1
        val TYPE_MAIN = 2


        /**
         * Extra key shared by both intent builders and by initViews; renaming it on one side alone
         * makes gotoType fall back to -1.
         */
        val GOTO_TYPE = "goto_type"

        @JvmStatic
        fun defaultType() = TYPE_MAIN

        @JvmStatic
        fun newIntent(context: Context, type: Int): Intent {
            return Intent(context, UpdateWarnActivity::class.java)
                .putExtra(GOTO_TYPE, type)
        }

        /**
         * The key_email and key_password strings must match the ones initViews reads, or the
         * credentials are silently dropped.
         */
        @JvmStatic
        fun newAccountIntent(context: Context, email: String, password: String, type: Int): Intent {
            return Intent(context, UpdateWarnActivity::class.java)
                .putExtra("key_email", email)
                .putExtra("key_password", password)
                .putExtra(GOTO_TYPE, type)
        }


    }

    /**
     * Clears the session, the application's login data and the cached user list, then broadcasts
     * the generic logout action. The three logout helpers differ only in the action string, and
     * each string is in the filter built in initViews.
     */
    private fun logout() {
        AccountSession.clear()
        (application as BaseApplication).clearLoginData()
        CacheStore.get(this)
            .remove("key_cache_user_list")
        val intent = Intent()
        intent.action = "kit_new_action_user_logout"
        LocalBroadcaster.getInstance(this).sendBroadcast(intent)
    }

    private fun logoutNoTourist() {
        AccountSession.clear()
        (application as BaseApplication).clearLoginData()
        CacheStore.get(this)
            .remove("key_cache_user_list")

        val intent = Intent()
        intent.action = "action_logout_type_no_tourist"
        LocalBroadcaster.getInstance(this).sendBroadcast(intent)
    }

    private fun logoutHasTourist() {
        AccountSession.clear()
        (application as BaseApplication).clearLoginData()
        CacheStore.get(this)
            .remove("key_cache_user_list")

        val intent = Intent()
        intent.action = "action_logout_type_has_tourist"
        LocalBroadcaster.getInstance(this).sendBroadcast(intent)
    }


    /**
     * Must run after initViews has assigned subscribeLl, because touching an unassigned lateinit
     * property throws.
     */
    private fun bindClickListeners() {
        getBinding()?.cancelBtn?.setOnClickListener(this)
        getBinding()?.agreeBtn?.setOnClickListener(this)
        getBinding()?.termsOfUse?.setOnClickListener(this)
        getBinding()?.privacyPolicy?.setOnClickListener(this)
        subscribeLl.setOnClickListener(this)
    }

    /**
     * Lazy, so the repository is only created the first time a click handler needs user data.
     */
    private val userInfoLazy = lazy {
        UserRepository()
    }
    private val helperLazy = lazy {
        ViewHost()
    }

    /**
     * Cancel gets a translucent white rounded background with radius 80, while agree and both
     * links follow the theme color.
     */
    override fun applyThemeColors() {
        super.applyThemeColors()
        getBinding()?.cancelBtn?.background =
            DrawableUtils.createRoundedBackground(
                resources.getColor(R.color.white_alpha_20),
                80f
            )
        getBinding()?.agreeBtn?.background = DrawableUtils.createFilledBackground(
            getThemeColor()
        )
        getBinding()?.termsOfUse?.run {
            ViewUtils.setLinkColor(
                this,
                getThemeColor()
            )
        }
        getBinding()?.privacyPolicy?.run {
            ViewUtils.setLinkColor(this, getThemeColor())
        }
    }

    override fun initContentView() {
        val binding = UpdateWarnActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBinding(binding)
    }

    override fun getLayoutId(): Int {
        return R.layout.update_warn_activity
    }

    /**
     * The subscription views are looked up by id rather than through the binding, and the checkbox
     * always starts unselected.
     */
    override fun initViews() {
        subscribeLl = findViewById<LinearLayout>(R.id.subscribeLl)
        subscribeCheckIv = findViewById<ImageView>(R.id.subscribeCheckIv)
        subscribeCheckIv.setSelected(false)
        findViewById<TextView>(R.id.subscribeTipTv).setText(
            StringFormatter.format(
                this,
                R.string.subscribe_tips,
                resources.getString(R.string.app_name)
            )
        )
        findViewById<TextView>(R.id.warmTitleTv).setText(
            StringFormatter.formatWithRes(
                this, R.string.app_update, R.string.app_name
            )
        )
        // The app name is passed six times so that every placeholder in update_warn_case is filled
        // with it.
        findViewById<TextView>(R.id.warmContentTv).setText(
            StringFormatter.format(
                this, R.string.update_warn_case,
                resources.getString(R.string.app_name),
                resources.getString(R.string.app_name),
                resources.getString(R.string.app_name),
                resources.getString(R.string.app_name),
                resources.getString(R.string.app_name),
                resources.getString(R.string.app_name)
            )
        )
        // The application's receiver is registered for exactly the three actions the logout
        // helpers send, so this screen's own broadcasts reach it.
        val baseApplication = applicationContext as? BaseApplication
        logoutReceiver = baseApplication!!.getLogoutReceiver()
        localBroadcastManager = LocalBroadcaster.getInstance(applicationContext)
        val intentFilter = IntentFilter()
        intentFilter.addAction("kit_new_action_user_logout")
        intentFilter.addAction("action_logout_type_no_tourist")
        intentFilter.addAction("action_logout_type_has_tourist")
        localBroadcastManager!!.registerReceiver(logoutReceiver!!, intentFilter)
        setupTitleBar()

        // The password is only read when key_email is present; a missing extra leaves the empty
        // default in place.
        intent?.run {
            // The password is only taken over together with the email
            if (hasExtra("key_email")) {
                this.getStringExtra("key_email")?.run {
                    emailAddress = this
                }
                this.getStringExtra("key_password")?.run {
                    password = this
                }
            }
            // -1 when the extra is absent, which disables the agree and cancel branches.
            gotoType = this.getIntExtra(GOTO_TYPE, -1)
        }
        // The subscription row appears only in register mode, and only when the config reports
        // subscribing as available and not hidden.
        if (gotoType == TYPE_REGISTER && AppConfig.isSubscribeAvailable() && !AppConfig.isSubscribeHidden()) {
            subscribeLl.visibility = View.VISIBLE
        } else {
            subscribeLl.visibility = View.GONE
        }
        helperLazy.value.setProfileView(this)
        bindClickListeners()

    }


    override fun setupTitleBar() {
        getTitleBar()!!.setLeftClickListener {
            finish()
        }
    }


    /**
     * NEW_TASK together with CLEAR_TASK drops the existing back stack, so the main screen starts
     * as the only activity.
     */
    private fun goToMain() {
        val intent = MainActivity.newIntent(this@UpdateWarnActivity, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Declared after its first use, but property initializers run at construction, so it is
     * already -1 before initViews reads the intent.
     */
    private var gotoType: Int = -1
    /**
     * Flips the checkbox state and saves it under key_subscribe. For example, the first tap turns
     * false into true, shows the checked icon recolored to the theme color and stores true; a
     * second tap restores the plain unchecked icon and stores false.
     */
    private fun toggleSubscribe() {
        val currentState = !subscribeCheckIv.isSelected
        subscribeCheckIv.isSelected = currentState
        if (currentState) {
            val checkedBitmap = ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.icon_checked),
                getThemeColor()
            )
            subscribeCheckIv.setImageBitmap(checkedBitmap)
        } else {
            subscribeCheckIv.setImageResource(R.drawable.icon_nochecked)
        }
        PreferenceStore.getInstance().edit()
            .putBoolean("key_subscribe", currentState).apply()
    }

    /**
     * Marks the first owner user inactive when one exists, then sends the tourist-aware logout
     * action depending on whether a default user remains.
     */
    fun logoutCommonUser() {
        val commonMainUser = userInfoLazy.value.getFirstOwnerUser()
        if (commonMainUser != null) {
            UserStateUpdater.update(
                commonMainUser.serverId,
                false,
                0
            )
            UserChangeNotifier.notifyChanged()
        }
        if (userInfoLazy.value.getDefaultUser() == null) {
            logoutNoTourist()
        } else {
            logoutHasTourist()
        }
    }

    /**
     * Without a default user, the user is sent to registration; otherwise the main screen replaces
     * the whole task.
     */
    fun continueWithMainUser() {
        if (userInfoLazy.value.getDefaultUser() == null) {
            startActivity(
                RegisterActivity.createIntent(
                    this,
                    false, 1
                )
            )
        } else {
            goToMain()
        }
    }

    /**
     * Bolds the first occurrence of boldPart. For example, text "Title\nBody" with boldPart
     * "Title" gives start 0 and end 5; if boldPart is absent, indexOf returns -1 and the text is
     * returned unstyled.
     */
    fun boldSegment(text: String, boldPart: String): SpannableString {
        val spannable = SpannableString(text)
        val startIndex = text.indexOf(boldPart)
        val endIndex = startIndex + boldPart.length

        if (startIndex >= 0 && endIndex >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
    /**
     * Dispatches on view id first and then, for cancel and agree, on gotoType.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.subscribeLl) {
                toggleSubscribe()
            } else if (view.id == R.id.cancelBtn) {
                // In register mode, cancel leads to continueWithMainUser; with tourist mode
                // enabled, the call is wrapped in the dialog's callback instead of running
                // directly.
                if (gotoType == TYPE_REGISTER) {
                    if (AppConfig.isTouristModeEnabled()) {
                        val tipText =
                            getString(R.string.new_tourist_mode_page_title) + "\n" + getString(R.string.new_toursit_mode_conetent)
                        val boldText =
                            getString(R.string.new_tourist_mode_page_title)
                        val spannableString = boldSegment(tipText, boldText)
                        // The dialog body is the tourist-mode title and content on two lines, with
                        // the title line bolded.
                        TouristModeDialog(this, getThemeColor(), spannableString, true) {
                            continueWithMainUser()
                        }.show()
                    } else {
                        continueWithMainUser()
                    }
                } else if (gotoType == TYPE_SYNC_GUIDE || gotoType == TYPE_MAIN) {
                    if (AppConfig.isTouristModeEnabled()) {
                        val tipText =
                            getString(R.string.new_tourist_mode_page_title) + "\n" + getString(R.string.new_toursit_mode_conetent)
                        val boldText =
                            getString(R.string.new_tourist_mode_page_title)
                        val spannableString = boldSegment(tipText, boldText)
                        TouristModeDialog(this, getThemeColor(), spannableString, true) {
                            logoutCommonUser()
                        }.show()
                    } else {
                        logoutCommonUser()
                    }
                }
            } else if (view.id == R.id.agreeBtn) {
                if (gotoType == TYPE_REGISTER) {
                    // The subscription choice is passed on as 1 for checked and 0 for unchecked.
                    val agree = if (subscribeCheckIv.isSelected) 1 else 0
                    startActivity(
                        RegisterActivity.createUserModelSellIntent(
                            this,
                            emailAddress,
                            password,
                            true, 1,
                            agree

                        )
                    )
                } else if (gotoType == TYPE_SYNC_GUIDE) {
                    // Marks the owner user active before opening the sync measure guide.
                    val mainUser = userInfoLazy.value.getFirstOwnerUser()
                    UserStateUpdater
                        .update(mainUser.serverId, true, 0)
                    UserChangeNotifier.notifyChanged()
                    startActivity(
                        SyncMeasureGuideActivity.createIntent(this)
                    )
                } else if (gotoType == TYPE_MAIN) {
                    // With an owner user, the user is marked active and the main screen opens with
                    // key_is_login false.
                    if (userInfoLazy.value.hasOwnerUser()) {
                        val commonMainUser = userInfoLazy.value.getFirstOwnerUser()
                        if (commonMainUser != null) {
                            UserStateUpdater
                                .update(commonMainUser.serverId, true, 0)
                            UserChangeNotifier.notifyChanged()
                        }
                        startActivity(
                            MainActivity.newIntent(this).putExtra(
                                "key_is_login",
                                false
                            )
                        )
                        // Closes this screen so back does not return to the warning.
                        finish()
                    } else {
                        // Without an owner user, agree falls back to the generic logout broadcast.
                        logout()
                    }
                }


            } else if (view.id == R.id.terms_of_use) {
                // Terms of use opens the web view with 0 and the privacy policy with 1.
                startActivity(SingleWebViewActivity.createIntent(this, 0))
            } else if (view.id == R.id.privacy_policy) {
                startActivity(SingleWebViewActivity.createIntent(this, 1))
            }
        }
    }

    /**
     * Unregisters the receiver added in initViews; this is skipped when no receiver was obtained.
     */
    override fun onDestroy() {
        super.onDestroy()
        logoutReceiver?.run {
            localBroadcastManager!!.unregisterReceiver(this)
        }
    }
}
