/*
 * Holds a permission name, its explanation and mutable granted and rationale flags; the
 * one-argument constructor sets both flags false.
 */
package app.permission

data class PermissionState(
  val name: String,
  private val explain: String,
  var isGranted: Boolean,
  var needRationale: Boolean
) {
  constructor(name: String) : this(name, "", false, false)

  override fun toString(): String {
    return "PermissionState(name='$name', explain='$explain', isGranted=$isGranted, needRationale=$needRationale)"
  }
}
