/*
 * Holder that builds a row view through createView, binds data in subclasses and tracks an enabled
 * flag; inflate must run before view or context() are read.
 */
package adapter

import android.content.Context
import android.view.View

abstract class BaseRowHolder<T : Any> : ItemViewFactory {
    lateinit var view: View
    private var enabled: Boolean = false
    lateinit var marker: HolderMarker
    private var binder: ((T, Int) -> Unit)? = null
    /**
     * Lazy, so it reads view.context on first use; calling context() before inflate throws because
     * view is still uninitialized.
     */
    private val ctx: Context by lazy { view.context }
    fun inflate(context: Context): View {
        view = createView(context)
        return view
    }

    open fun isEnabled() = enabled
    open fun context(): Context = ctx
    /**
     * 当绑定数据时调用，子类重写以从 data 取部件。
     */
    abstract fun bindData(data: T, position: Int)

    /**
     * enabled 改变时调用（可由子类重写以启用/禁用 view）
     */
    open fun onEnabledChanged(enabled: Boolean) {}
    open fun setEnabledState(enabled: Boolean) {
        this.enabled = enabled
        onEnabledChanged(enabled)
    }

    open fun onRecycled() {
    }

    open fun onDetached() {
    }
    open fun notifyBind(data: T, position: Int) {
        binder?.invoke(data, position)
    }
}
