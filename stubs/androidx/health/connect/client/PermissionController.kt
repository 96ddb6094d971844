// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the PermissionController. On the platform the health
// permissions are runtime permissions of the app (android.permission.health.*), declared in the
// manifest, asked for like other runtime permissions and given back with revokeSelfPermissionsOnKill.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class PermissionController(private val context: Context) {

    /** The health permissions the app declares in its manifest. */
    private fun declaredHealthPermissions(): List<String> {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        return (info.requestedPermissions ?: emptyArray()).filter { it.startsWith(HEALTH_PERMISSION_PREFIX) }
    }

    /** The health permissions granted now. */
    suspend fun getGrantedPermissions(): Set<String> =
        declaredHealthPermissions().filter {
            context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }.toSet()

    /** Gives back every granted health permission (takes effect when the app's process ends). */
    suspend fun revokeAllPermissions() {
        val granted = getGrantedPermissions()
        if (granted.isNotEmpty()) {
            context.revokeSelfPermissionsOnKill(granted)
        }
    }

    /** Asks for a set of health permissions; answers the set granted. */
    private class RequestPermissions : ActivityResultContract<Set<String>, Set<String>>() {
        private val delegate = ActivityResultContracts.RequestMultiplePermissions()

        override fun createIntent(context: Context, input: Set<String>): Intent =
            delegate.createIntent(context, input.toTypedArray())

        override fun parseResult(resultCode: Int, intent: Intent?): Set<String> =
            delegate.parseResult(resultCode, intent).filterValues { it }.keys

        override fun getSynchronousResult(context: Context, input: Set<String>): SynchronousResult<Set<String>>? {
            val result = delegate.getSynchronousResult(context, input.toTypedArray()) ?: return null
            return SynchronousResult(result.value.filterValues { it }.keys)
        }
    }

    companion object {
        private const val HEALTH_PERMISSION_PREFIX = "android.permission.health."

        /** The Activity Result contract that asks for health permissions. */
        @JvmStatic
        fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> = RequestPermissions()
    }
}
