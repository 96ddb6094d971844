/*
 * A singleton () -> Unit whose invoke calls an empty noop and does nothing.
 */
package app.measure.receiver

internal object NoOpUnitAction : () -> Unit {
  fun noop() {
  }

  override fun invoke() {
    noop()
  }
}
