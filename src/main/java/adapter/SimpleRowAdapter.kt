/*
 * Adapter for a flat list where every row comes from one holder factory.
 */
package adapter

class SimpleRowAdapter<T : Any>(
    datas: List<T> = emptyList(),
    holderConverterFactory: () -> BaseRowHolder<T>
) : BaseHolderAdapter<Any?, Any?>(
    datas = datas,
    rowFactories = { holderConverterFactory() }
)
