/*
 * A second singleton () -> Unit that likewise does nothing when invoked.
 */
package app.measure.receiver

internal object NoOpUnitAction2 : () -> Unit {
  fun noop() {
  }

  override fun invoke() {
    noop()
  }
}
