/*
 * Single-method contract for any type that builds its item view from a Context.
 */
package adapter

import android.content.Context
import android.view.View

/**
 * 职责接口：只负责创建 view。
 */
interface ItemViewFactory {
    fun createView(ctx: Context): View
}
