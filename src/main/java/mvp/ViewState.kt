/*
 * Empty marker interface, so implementers have no members to provide.
 */
package mvp

interface ViewState
