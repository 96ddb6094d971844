/*
 * Holds plain integer constants with no units attached; the same values, 0, 4, 10, 18 and 100,
 * recur under several distinct names.
 */
package dimens

object ProductDimens {
    val dimen100 = 100
    val dimen10a = 10
    val dimen4 = 4
    val dimen18a = 18
    val dimen10b = 10
    val dimen10c = 10
    val dimen18b = 18
    val dimen10d = 10
    val dimen0a = 0
    val dimen18c = 18
    val dimen0b = 0
    val dimen18d = 18
    val dimen18e = 18
    val dimen18f = 18
    val dimen10e = 10
    val dimen0c = 0
}
