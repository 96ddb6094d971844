package badge

import android.content.Context
import android.content.Intent
import badger.Badger

/**
 * Intent that carries the badge number
 */
class IntentBadger: Badger() {


    private var badgeCount = 0
    private val action        = "android.intent.action.BADGE_COUNT_UPDATE"
    private val extraBadgeCount    = "badge_count"
    private val extraPackageName   = "badge_count_package_name"
    private val extraClassName     = "badge_count_class_name"

    override fun updateBadgeCount(context: Context, packageName: String?, className: String?, count: Int) {
        validateArgs(context,packageName, className, count)
        // Each call broadcasts the count it is given: updating with 2 then 3 broadcasts 3.
        badgeCount = count
        val intent = Intent(action)
        intent.putExtra(extraBadgeCount, badgeCount)
        // The package name comes from the context, not from the packageName argument.
        intent.putExtra(extraPackageName, context.getPackageName())
        intent.putExtra(extraClassName, getLauncherClassName(context))
        context.sendBroadcast(intent)
    }

    override fun removeBadge(context: Context) {
        val intent = Intent(action)
        // Sends zero, but badgeCount keeps the last count.
        intent.putExtra(extraBadgeCount, 0)
        intent.putExtra(extraPackageName, context.getPackageName())
        intent.putExtra(extraClassName, getLauncherClassName(context))
        context.sendBroadcast(intent)
    }
}
