/*
 * Creates a new BodyShapeAdapterViewHolder for the same outer adapter on each invoke.
 */
package bodyshape

import adapter.BaseItemHolder
import model.BodyShapeItem

class BodyShapeAdapterViewHolderFactory(private val outer: BodyShapeAdapter) : () -> BaseItemHolder<BodyShapeItem> {
    override fun invoke(): BaseItemHolder<BodyShapeItem> = BodyShapeAdapterViewHolder(outer)
}
