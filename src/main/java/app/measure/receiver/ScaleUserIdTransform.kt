/*
 * A function object mapping an OnScaleUserBean to its scaleUserId as a CharSequence.
 */
package app.measure.receiver

import com.tormenix.app.measure.bean.OnScaleUserBean

internal object ScaleUserIdTransform : (OnScaleUserBean) -> CharSequence {
  override fun invoke(p1: OnScaleUserBean): CharSequence {
    return p1.scaleUserId
  }
}
