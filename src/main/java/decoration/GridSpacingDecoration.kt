package decoration

/**
 * The [GridItemDecoration] of the index grid, made by its [Builder]: the inset of the column lines
 * (spacing, in pixels), whether a line is drawn above the first row (flag) and the line colour.
 */
class GridSpacingDecoration private constructor(spacing: Int, showTop: Boolean, color: Int) :
    GridItemDecoration(spacing, showTop, color) {

    class Builder {
        private var spacing = 0
        private var flag = false
        private var color = 0

        fun setSpacing(spacing: Int): Builder {
            this.spacing = spacing
            return this
        }

        fun setFlag(flag: Boolean): Builder {
            this.flag = flag
            return this
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun build(): GridSpacingDecoration = GridSpacingDecoration(spacing, flag, color)
    }
}
