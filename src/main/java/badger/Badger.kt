package badger

import android.content.Context
import android.content.Intent

/**
 * A way of showing the unread count on the launcher icon. Subclasses send the count for one
 * launcher; [validateArgs] refuses a negative count or a missing context.
 */
abstract class Badger {

    abstract fun updateBadgeCount(context: Context, packageName: String?, className: String?, count: Int)

    abstract fun removeBadge(context: Context)

    protected fun validateArgs(context: Context?, packageName: String?, className: String?, count: Int) {
        requireNotNull(context) { "context is null" }
        require(count >= 0) { "badge count must not be negative: $count" }
    }

    /** The class of the app's launcher activity, or null when the package has none. */
    protected fun getLauncherClassName(context: Context): String? {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(intent, 0).firstOrNull()
        return info?.activityInfo?.name
    }
}
