package com.tormenix.app.system.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tormenix.app.R

/**
 * Asks for one runtime permission with an explanation: when the permission is not held yet, the
 * [message] is shown first and the system question follows on OK. [callback] gets whether the
 * permission is held in the end (false when the user declines the explanation, or when [context]
 * is no activity and the permission is not held).
 */
object PermissionRequester {

    @JvmStatic
    fun request(permission: String, context: Context, message: String, callback: (Boolean) -> Unit) {
        val activity = context as? Activity
        if (activity == null) {
            callback(permission.let { context.checkSelfPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED })
            return
        }
        val permissions = RxPermissions(activity)
        if (permissions.isGranted(permission)) {
            callback(true)
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton(R.string.cancel) { _, _ -> callback(false) }
            .setPositiveButton(R.string.sure) { _, _ ->
                permissions.request(permission).subscribe({ granted -> callback(granted == true) }, { callback(false) })
            }
            .setCancelable(false)
            .show()
    }
}
