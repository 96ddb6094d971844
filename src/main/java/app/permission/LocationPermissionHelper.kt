/*
 * Requests one runtime permission through RxPermissions, reports the result to a callback and
 * limits repeat requests per permission. If the permission is already granted, the callback gets
 * true at once. Coarse location counts as granted only together with fine location. Otherwise the
 * request is skipped if the same permission was asked within 10 seconds. If it goes ahead, the
 * time is recorded and the result is observed on the main thread. A denial with a warning opens a
 * dialog that leads to the app's settings page.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.tormenix.app.R
import com.tormenix.app.base.BooleanObserver
import toast.ToastUtils
import dialog.CommonDialog as DialogHelper
import scheduler.SchedulerProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.math.abs

/**
 * 定位等权限的申请与检查工具
 */
object LocationPermissionHelper {

  /**
   * Last request time in milliseconds for each permission string; written before each request and
   * emptied by clearRecentRequests.
   */
  private val lastRequestTimes = HashMap<String, Long>()

  /**
   * @param permission 定位权限字符串常量
   * @param context     上下文
   * @param warning     字符串警告信息
   * @param callback     权限申请成功与否的结果
   */
  @JvmStatic
  fun requestPermission(
    permission: String,
    context: Context?,
    warning: String?,
    callback: (Boolean) -> Unit,
  ) {
    // Any other context, including null, returns without calling callback.
    if (context is Activity) {
      // If creating RxPermissions throws, requester is null and the chain below ends in
      // callback(false).
      val requester = kotlin.runCatching { RxPermissions(context) }.getOrNull()
      var granted = requester?.isGranted(permission)
      // 兼容该需求该权限必须保持2个权限都开启
      if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
        // For example, coarse granted but fine denied gives false, and both are then requested.
        granted = requester?.isGranted(permission) == true &&
                requester.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
      }
      //当前状态有效返回结果
      if (granted == true) {
        callback(true)
        return
      }

      //判断是否有段时间内申请过
      if (recentlyRequested(permission)) {
        // A skipped call returns without invoking callback.
        ToastUtils.show("刚才 已经申请过权限了")
        return
      }

      // Recorded before the request, so a second call made while the system dialog is open is also
      // skipped.
      lastRequestTimes[permission] = System.currentTimeMillis()


      // For coarse location, the single-permission request is replaced by one for coarse and fine
      // together.
      requester?.request(permission)
        ?.let { if(permission == Manifest.permission.ACCESS_COARSE_LOCATION)
            requester?.request(permission,
              Manifest.permission.ACCESS_FINE_LOCATION)else it}
        ?.observeOn(SchedulerProvider.mainThread())
        ?.subscribe(object : BooleanObserver() {
          override fun onNext(result: Boolean) {
            // For the combined request, RxPermissions emits true only when both permissions were
            // granted.
            if (result) {
              // 用户同意操作进入下一步
              callback(true)
            } else {
              // 申请权限失败
              if (permission == Manifest.permission.ACCESS_COARSE_LOCATION ||
                permission == Manifest.permission.ACCESS_FINE_LOCATION
              ) {
                ToastUtils.show("申请蓝牙定位权限失败")
              }
              callback(false)

              // A null warning ends a denial right after the callback, with no settings dialog.
              warning?.let {
                showWarning(context, it)
              }
            }
          }
        }) ?: callback(false)
    }
  }

  // 判断Android系统定位总开关是否关闭
  @JvmStatic
  fun isLocationOff(context: Context): Boolean {
    val locationProviders = Settings.Secure.getString(
      context.contentResolver,
      Settings.Secure.LOCATION_PROVIDERS_ALLOWED,
    )
    // LOCATION_PROVIDERS_ALLOWED lists the enabled providers; null or empty is taken as location
    // switched off.
    return locationProviders == null || locationProviders.isEmpty()
  }

  private fun recentlyRequested(permission: String): Boolean {
    val last = lastRequestTimes[permission] ?: return false
    val now = System.currentTimeMillis()
    ToastUtils.show("上一次时间:$last" + " 现在:" + now + " 差值:" + (now - last))
    // Example: last 1000 and now 6000 gives 5000, so the request is skipped; now 12000 gives
    // 11000, so it is allowed.
    return abs(System.currentTimeMillis() - last) < 10000
  }

  @JvmStatic
  fun clearRecentRequests() {
    lastRequestTimes.clear()
  }

  @JvmStatic
  fun showWarning(context: Context, warn: String) {
    DialogHelper.Builder()
      .setMessage(warn)
      .setConfirmText(context.resources.getString(R.string.sure))
      .setCancelable(false)
      .setContext(context)
      .setOnConfirm { which -> openAppSettings(context, which) }
      .build()
      .show()
  }

  /**
   * Opens the system details screen for this package, where permissions can be granted by hand.
   */
  private fun openAppSettings(context: Context, requestCode: Int) {
    val uid = Uri.parse("package:${context.packageName}")
    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uid))
  }
}
