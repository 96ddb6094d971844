/*
 * Shows a switch that turns Health Connect sync on or off and keeps the switch, the stored sync
 * flag and the granted permissions in step. Turning the switch on checks the required permissions;
 * if none is granted, it opens the permission prompt for the first two denials and after that
 * sends the user to the Health Connect settings screen. The permission callback and onResume read
 * the permissions again and write the result to both the switch and HealthConnectSync.
 * pendingPermissionCheck marks that a settings screen was opened, so the next onResume checks once
 * more. All coroutines run in one MainScope that onDestroy cancels.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import base.BaseBindingActivity
import com.tormenix.app.R
import databinding.HealthConnectBinding
import health.HealthConnectPermissions
import health.HealthConnectSync
import healthconnect.HealthConnectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import com.tormenix.app.base.PreferenceStore
import util.ViewUtils
import kotlin.coroutines.CoroutineContext

class HealthConnectActivity : BaseBindingActivity<HealthConnectBinding>(), CoroutineScope {

    /**
     * Main-dispatched scope that backs this class's CoroutineScope, so every launch here ends
     * together when the scope is cancelled.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // 标志位和请求时间记录
    private var pendingPermissionCheck = false
    /**
     * Uptime in milliseconds when the prompt was last opened; the permission callback subtracts it
     * to measure how long the prompt stayed up.
     */
    private var requestStartTime = 0L

    /**
     * Callers pass a permission or stored-flag result computed off the main thread, so the switch
     * is touched only after moving to Main.
     */
    private suspend fun setSwitchButton(isChecked: Boolean) {
        withContext(Dispatchers.Main) {
            // 仅在开关状态与目标状态不一致时切换，不触发动画和回调
            if (bindingView == null || isChecked != bindingView?.switchButton?.isChecked) {
                bindingView?.switchButton?.toggle(false, false)
            }
        }
    }

    override fun initContentView() {
        bindingView = HealthConnectBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initView() {
        // 标题栏设置
        getTitleBar()?.apply {
            ViewUtils.setTitleBarHeight(this, -1)
            setTitle(getString(R.string.health_connect))
            setBarColor(getThemeColor())
        }
        bindingView?.switchButton?.setThemeColor(getThemeColor())
    }

    override fun initData() {
        bindingView?.let { binding ->
            binding.learnMoreTv?.apply {
                // Colors only the first occurrence of the learn-more string. For example, if it
                // starts at index 40 and is 10 characters long, the span covers 40 to 50; text
                // without the string stays unstyled.
                val content = text
                val style = SpannableStringBuilder(text)
                val span = ForegroundColorSpan(Color.parseColor("#2E8AE6"))
                val moreStr = getString(R.string.learn_more_health_connect)
                if (content.contains(moreStr)) {
                    val startIndex = content.indexOf(moreStr)
                    val endIndex = startIndex + moreStr.length
                    style.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setText(style)
                }

                // Opens a fixed help page in whatever app handles ACTION_VIEW for that URI.
                setOnClickListener {
                    val uri = Uri.parse("https://support.google.com/googleplay/android-developer/answer/9888170?hl=en#ahp")
                    intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        }

        // All Health Connect calls are limited to API 26 and up; on older devices the check blocks
        // below always yield false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HealthConnectManager.registerPermissionCallback(this@HealthConnectActivity) {
                launch {
                    val flag = withContext(Dispatchers.IO) {
                        // A single granted permission is enough to count as authorized.
                        HealthConnectPermissions.requiredPermissions().any { HealthConnectManager.hasPermission(it) }
                    }
                    if (!flag) {
                        // The denial count is stored in preferences; once it reaches 2, the switch
                        // listener skips the prompt and opens settings instead.
                        requestCount += 1
                    }
                    val duration = SystemClock.uptimeMillis() - requestStartTime
                    AppLog.d("HealthConnect", "用户授权耗时: ${duration}ms")
                    // 授权弹窗过快返回视为系统默认拒绝，转到设置页面
                    if (!flag && duration < 200) {
                        AppLog.d("HealthConnect", "Health Connect默认拒绝授权")
                        pendingPermissionCheck = true
                        withContext(Dispatchers.Main) {
                            startActivity(HealthConnectManager.settingsIntent())
                        }
                        return@launch
                    }
                    setSwitchButton(flag)
                    HealthConnectSync.setEnabled(flag)
                    AppLog.d("HealthConnect", "授权回调: $flag")
                    return@launch
                }
            }
        }

        bindingView?.switchButton?.setOnCheckedChangeListener { _, isChecked ->
            launch {
                // Switching off revokes all permissions and disables sync whatever the denial
                // count is.
                if (!isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        HealthConnectManager.revokeAllPermissions()
                    }
                    HealthConnectSync.setEnabled(false)
                    AppLog.d("HealthConnect", "取消授权")
                } else {
                    val flag = withContext(Dispatchers.IO) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@withContext false
                        HealthConnectPermissions.requiredPermissions().any { HealthConnectManager.hasPermission(it) }
                    }
                    if (flag) {
                        HealthConnectSync.setEnabled(true)
                        AppLog.d("HealthConnect", "已授权")
                    } else if (requestCount < 2) {
                        requestStartTime = SystemClock.uptimeMillis()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            HealthConnectManager.requestPermissions(HealthConnectPermissions.requiredPermissions())
                        }
                        AppLog.d("HealthConnect", "打开Health Connect授权弹窗")
                    } else {
                        // Set before starting settings so that the onResume after the user returns
                        // reads the permissions again.
                        pendingPermissionCheck = true
                        withContext(Dispatchers.Main) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    startActivity(HealthConnectManager.settingsIntent())
                                    return@withContext
                                } catch (e: Throwable) {
                                    // Settings could not be opened, so the pending check is
                                    // dropped and the switch goes back to off.
                                    pendingPermissionCheck = false
                                    setSwitchButton(false)
                                    AppLog.d(
                                        "HealthConnect",
                                        "打开Health Connect设置页面失败，${e.localizedMessage}"
                                    )
                                }
                            }
                        }
                        AppLog.d("HealthConnect", "打开Health Connect设置页面")
                    }
                }
            }
        }

        // The first switch state comes from the stored sync flag, not from a live permission
        // check.
        launch {
            val flag = HealthConnectSync.isEnabled(context)
            setSwitchButton(flag)
            AppLog.d("HealthConnect", "初始开关状态: $flag")
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingPermissionCheck) {
            // Cleared before the coroutine starts, so a second resume before it finishes does not
            // start another check.
            pendingPermissionCheck = false
            launch {
                val flag = withContext(Dispatchers.IO) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@withContext false
                    HealthConnectPermissions.requiredPermissions().any { HealthConnectManager.hasPermission(it) }
                }
                setSwitchButton(flag)
                HealthConnectSync.setEnabled(flag)
                AppLog.d("HealthConnect", "授权设置返回: $flag")
            }
        }
    }

    override fun onDestroy() {
        // Cancelling here stops any pending permission or sync work from touching the binding
        // after the activity is gone.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Kept in preferences rather than a field, so the denial count survives restarts and is
         * shared by every instance of this activity.
         */
        var requestCount: Int
            get() = PreferenceStore.getInstance().getInt(
                "health_connect_request_count",
                0,
                true
            )
            set(value) {
                PreferenceStore.getInstance().edit()
                    .putInt("health_connect_request_count", value).apply()
            }

        fun createIntent(context: Context): Intent {
            return Intent(context, HealthConnectActivity::class.java)
        }
    }
}
