package item

import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding as Binding

/**
 * The private flag starts false, so activities report disabled unless overridden.
 */
abstract class BindingEnabledItem<VB : Binding> : BaseBindingActivity<VB>() {
    private var enabled: Boolean = false
    fun isEnabled(): Boolean {
        return enabled
    }
}
