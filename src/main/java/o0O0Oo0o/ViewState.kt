package o0O0Oo0o

/**
 * Marker interface with no members, used only to tag a type as a view state.
 */
interface ViewState
