package app.permission

import android.app.Activity
import androidx.fragment.app.Fragment
import app.permission.PermissionExtensions.isGranted
import app.permission.PermissionExtensions.requestPermissions
import io.reactivex.Observable

/**
 * Runtime permission checks and requests in plain-function form, over [PermissionExtensions].
 */
object PermissionUtils {

    @JvmStatic
    fun hasPermission(activity: Activity, permission: String): Boolean = activity.isGranted(permission)

    @JvmStatic
    fun hasFragmentPermission(fragment: Fragment, permission: String): Boolean = fragment.isGranted(permission)

    /** Emits true once every permission is granted (asking for the missing ones), else false. */
    @JvmStatic
    fun request(activity: Activity, vararg permissions: String): Observable<Boolean> =
        activity.requestPermissions(*permissions)

    @JvmStatic
    fun requestFromFragment(fragment: Fragment, vararg permissions: String): Observable<Boolean> =
        fragment.requestPermissions(*permissions)
}
