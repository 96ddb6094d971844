/*
 * Base for the app's activities. It wraps the context with LocaleWrapper. On create, when
 * loginRequired is true, it refreshes CurrentUserManager; if no user is set, it clears the cached
 * user list, broadcasts a logout and stops before any setup. Otherwise it sets content, runs
 * initData, wires the title bar's back button, stores the theme colour and styles the status bar,
 * then runs initWidgets and onThemeChanged in that order. onResume compares the stored colour with
 * the application's to call onThemeChanged again, and for login-required screens asks DeviceLocker
 * to check the lock. Navigator calls go straight to startActivity.
 */
package activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.titlebar.TitleBar
import broadcast.LocalBroadcaster as BroadcastManager
import androidx.viewbinding.ViewBinding
import cache.CacheStore
import navigation.Navigator
import locale.LocaleWrapper
import logging.AppLog
import toast.ToastUtils
import device.DeviceLocker
import users.CurrentUserManager
import statusbar.StatusBarHelper

abstract class BaseActivity<VB : ViewBinding> : FragmentActivity() ,Navigator {
    companion object{
        private val TITLE_BAR_FACTORY = {context:Context-> TitleBar(context) }

    }
    val deviceLocker: DeviceLocker by lazy {
        (application as BaseApplication).deviceLocker()
    }
    protected var binding: VB? = null

    /**
     * Assigned only in onCreate when loginRequired is true; reading it on other screens throws
     * UninitializedPropertyAccessException.
     */
    lateinit var curUser: CurrentUserManager
    open var titleBar: TitleBar? = null

    private var themeColor: Int = 0

    override fun navigate(intent: Intent) { startActivity(intent) }
    override fun navigateAndFinish(intent: Intent) { startActivity(intent); finish() }
    override fun getContext(): Context = this

    open val loginRequired = true

    open fun currentInverseColor() = (application as BaseApplication).getInverseColor()

    /**
     * 设置内容
     */
    open fun setupContentView() {
        // A layoutId of 0 sets no content, so a subclass must override either layoutId or this
        // method to get a layout.
        if (layoutId() != 0) setContentView( layoutId())
    }

    protected fun appThemeColor() = (application as BaseApplication).getThemeColor()

    protected fun appInverseColor() = (application as BaseApplication).getInverseColor()

    protected open fun onThemeChanged(){
    }
    protected open fun layoutId(): Int  = 0

    open fun initData() {}

    protected open fun initWidgets() {}

    /**
     * 开启状态栏透明
     */
    protected open fun initStatusBar() {
        StatusBarHelper.of(this)
                .barColor(R.color.white)
                .statusBarDark(true, 0.2f)
                .start()
        // This chain runs after the colour chain, so the transparent status setting is applied
        // last.
        StatusBarHelper.of(this)
                .transparentStatus(true)
                .start()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no current user, onCreate returns right after super, so no layout, title bar or
        // init hooks run, and nothing here finishes the activity.
        if(loginRequired) {
            curUser = CurrentUserManager
            curUser.refresh()
            if (curUser.currentUser == null) {
                AppLog.log("BaseActivity","注销广播发送")
                CacheStore.getInstance(getContext()).remove("key_cache_user_list")
                BroadcastManager.getInstance(getContext()).sendBroadcast(Intent("kit_new_action_user_logout"))
                return
            }
        }
        setupContentView()
        initData()
        var viewGroup: ViewGroup? = findViewById<View>(android.R.id.content) as? ViewGroup
        var content = viewGroup?.getChildAt(0)
        // The title bar is looked up only once the content frame has a child; without a view with
        // id titleBar, titleBar stays null and no back handler is set.
        if (content != null) {
            titleBar = findViewById<TitleBar>(R.id.titleBar)
            titleBar?.let {
                it.backBtn.setOnClickListener {
                    hideKeyboard()
                    finish()
                    }
                }
        }
        // Stored before onThemeChanged so onResume can tell whether the application's theme colour
        // moved since then.
        themeColor = appThemeColor()
        initStatusBar()
        initWidgets()
        onThemeChanged()
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard() {
        val focused = currentFocus
        if(focused != null){
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                focused.windowToken,
                0
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        // The stored theme colour catches changes made while paused; an overridden
        // currentInverseColor can also trigger this.
        if(themeColor != appThemeColor() || currentInverseColor() != appInverseColor()){//检查是否发生变化
            themeColor = appThemeColor()
            onThemeChanged()
        }
        if(loginRequired) {
            // Checked on every resume, not just the first.
            deviceLocker.checkLock()
        }
        AppLog.log(this::class.java.simpleName,"onConfigurationChanged:" + this.resources.configuration.locale.language)
    }

    protected fun showToast(message: String) {
        ToastUtils.show(this, message)
    }

}
