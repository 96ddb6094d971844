/*
 * Section row view that forwards createView, bind and onBindExtra to an optional BaseRowHolder;
 * without a holder it creates a blank View and its binding calls do nothing.
 */
package adapter

import android.content.Context
import android.view.View

class SectionRowView<Section : Any, Row : Any>(
    private val holder: BaseRowHolder<Row>? = null
) : AbstractSectionView<Section, Row>() {


    override fun createView(ctx: Context): View {
        // 如果传入 holder，则返回 holder 创建的 view；否则返回一个占位 view
        return holder?.let { it.createView(ctx) } ?: View(ctx)
    }

    override fun bind(section: Section, sectionIndex: Int, row: Row, rowIndex: Int) {
        holder?.bindData(row, rowIndex)
    }

    override fun onBindExtra(section: Section, sectionIndex: Int, row: Row, rowIndex: Int) {
        // 转发给 holder.notifyBind
        holder?.notifyBind(row, rowIndex)
    }
}
