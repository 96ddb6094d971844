package item

import base.BaseBindingActivity
import Oooo0.quataza0Ofitindexfitindexo_2 as Binding

/**
 * The private flag starts false, so activities report disabled unless overridden.
 */
abstract class BindingEnabledItem<VB : Binding> : BaseBindingActivity<VB>() {
    private var enabled: Boolean = false
    fun isEnabled(): Boolean {
        return enabled
    }
}
