/*
 * Three no-argument list callbacks: refresh, load more and load failure.
 */
package mvp

interface ListCallback {
    fun onRefresh()
    fun onLoadMore()
    fun onLoadFailed()
}
