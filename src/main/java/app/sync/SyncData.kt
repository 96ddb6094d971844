/*
 * Holds a platform's display name and a mutable open flag.
 */
package app.sync

data class SyncData(val name: String, var open: Boolean)
