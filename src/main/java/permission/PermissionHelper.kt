package permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Runtime permissions: whether one is granted, and asking the user for one (through the system
 * dialog, on the main thread) with the answer as a [Result].
 */
object PermissionHelper {

    /** The answer for one permission. */
    class Result(val name: String, private val granted: Boolean) {
        fun isGranted(): Boolean = granted

        /** Same as [isGranted]. */
        fun isAllowed(): Boolean = granted
    }

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** Emits once: granted at once when it already is, else after the user has answered. */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: String): Observable<Result> =
        RxPermissions(activity).request(permission).map { granted -> Result(permission, granted) }
}
