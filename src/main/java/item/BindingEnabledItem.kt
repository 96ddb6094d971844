/*
 * Binding-based activity base that adds an isEnabled check backed by a private flag initialised to
 * false.
 */
package item

import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding

abstract class BindingEnabledItem<VB : ViewBinding> : BaseBindingActivity<VB>() {
    private var enabled: Boolean = false
    fun isEnabled(): Boolean {
        return enabled
    }
}
