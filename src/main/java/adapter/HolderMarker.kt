/*
 * Marker type with no members, stored in each BaseRowHolder's marker field.
 */
package adapter

interface HolderMarker
