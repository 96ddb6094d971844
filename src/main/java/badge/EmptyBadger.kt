/*
 * Badger that validates arguments on update but shows no badge; removal does nothing.
 */
package badge

import android.content.Context
import badger.Badger

class EmptyBadger: Badger() {
    override fun updateBadgeCount(context: Context, packageName: String?, className: String?, count: Int) {
        validateArgs(context, packageName, className, count)
    }

    override fun removeBadge(context: Context) {
        // noop
    }
}
