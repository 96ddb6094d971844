/*
 * Base item whose isEnabled reports a private flag that starts as false.
 */
package item

import model.BaseItem

abstract class BaseSwitchItem : BaseItem() {
    private var enabled: Boolean = false
    override fun isEnabled(): Boolean {
        return enabled
    }
}
