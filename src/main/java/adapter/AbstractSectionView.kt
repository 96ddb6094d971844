/*
 * Base for a row view inside a section: inflate builds the view through createView and keeps it,
 * and subclasses then fill it in bind with the section and row data.
 */
package adapter

import android.content.Context
import android.view.View

/**
 * section 内 row view 的抽象基类。
 */
abstract class AbstractSectionView<Section, Row> : ItemViewFactory {
    private lateinit var ctx: Context
    lateinit var view: View

    fun inflate(context: Context): View {
        ctx = context
        view = createView(context)
        return view
    }

    abstract fun bind(section: Section, sectionIndex: Int, row: Row, rowIndex: Int)

    /**
     * 可选的额外绑定回调
     */
    open fun onBindExtra(section: Section, sectionIndex: Int, row: Row, rowIndex: Int) {
        // 默认空实现
    }
}
