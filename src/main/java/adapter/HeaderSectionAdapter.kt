/*
 * Adapter that puts the header at position 0 ahead of the rows, so each row sits one position
 * later; position 0 uses defaultViewType and the header holder, the rest use the row holder.
 */
package adapter

class HeaderSectionAdapter<H : Any, T : Any>(
    headData: H,
    datas: List<T>,
    headerHolderConverterFactory: () -> BaseRowHolder<H>,
    holderConverterFactory: () -> BaseRowHolder<T>
) : BaseHolderAdapter<Any?, Any?>(
    datas = mutableListOf<Any?>(headData).apply { addAll(datas) },
    rowFactories = { viewType ->
        if (viewType == BaseHolderAdapter.defaultViewType) headerHolderConverterFactory() else holderConverterFactory()
    },
    // 第 0 个位置是 header，其余为普通 row
    rowViewTypeResolver = { _, position ->
        if (position == 0) BaseHolderAdapter.defaultViewType else BaseHolderAdapter.defaultViewType + 1
    }
)
