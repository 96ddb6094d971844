/*
 * Holds app-wide singletons: a thread helper, a private scheduler executor, and a service provider
 * built from that executor.
 */
package app.api

import o0OO0o.quataza0Ofitindexfitindexo_2
import oo0ooO.quatazaOfitindexoO0_2

object ApiHolder {
    val threadHelper = ThreadHelper()
    private val spanLayoutFactory: ThreadExecutor = ThreadSchedulers()
    val serviceProvider: quatazaOfitindexoO0_2 = quataza0Ofitindexfitindexo_2.quatazaOfitindex00Oo(spanLayoutFactory)
}
