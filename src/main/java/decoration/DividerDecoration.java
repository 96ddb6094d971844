/*
 * Draws thin horizontal lines between the rows of a vertical RecyclerView. Builder collects the
 * settings and build() hands them to the private constructor; the public constructor takes a
 * drawable instead. getItemOffsets reserves room above and below each row, and onDraw paints a
 * line into that room. Both use hasLineBelow, so the space reserved and the lines painted always
 * match. Each line is either a drawable stretched to the line's bounds or a rectangle filled with
 * paint.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal divider lines between the rows of a vertical RecyclerView list. By default a line of
 * 1 pixel is drawn below every row but the last; the builder sets its colour, thickness, the
 * insets from the left and right edges, and whether lines are also drawn above the first row and
 * below the last. A divider may also be a drawable (drawn at its intrinsic height).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int STYLE_DEFAULT = 0;

    private final int color;
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showFirst;
    private final boolean showLast;
    private final int style;
    private final Drawable drawable;
    /**
     * The constructor taking a drawable never sets a colour on this paint; it is not needed there,
     * because drawLine uses the drawable whenever one is set.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A drawable divider below every row but the last, inset by the given left and right margins. */
    public DividerDecoration(Drawable drawable, int marginLeft, int marginRight) {
        this.drawable = drawable;
        this.color = Color.TRANSPARENT;
        // A drawable with no intrinsic height reports -1, so it gets a 1 px line. A null drawable
        // gives size 0, and onDraw then returns before drawLine could reach the paint.
        this.size = drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 1);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.showFirst = false;
        this.showLast = false;
        this.style = STYLE_DEFAULT;
    }

    private DividerDecoration(Builder builder) {
        this.drawable = null;
        this.color = builder.color;
        this.size = builder.size;
        this.marginLeft = builder.marginLeft;
        this.marginRight = builder.marginRight;
        this.showFirst = builder.showFirst;
        this.showLast = builder.showLast;
        this.style = builder.style;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getStyle() {
        return style;
    }

    private boolean hasLineBelow(int position, int count) {
        // NO_POSITION covers views that are being removed. With 5 items, positions 0 to 3 get a
        // line below them; position 4 gets one only when showLast is set.
        return position != RecyclerView.NO_POSITION && (position < count - 1 || showLast);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Starts from zero so that only the two cases below add space.
        outRect.set(0, 0, 0, 0);
        if (position == 0 && showFirst) {
            outRect.top = size;
        }
        if (hasLineBelow(position, count)) {
            outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing to draw for a zero thickness, including a builder size clamped from a negative
        // value.
        if (size <= 0) {
            return;
        }
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        // Margins and padding wider than the list leave no room for a line.
        if (right <= left) {
            return;
        }
        // The adapter's count, not the child count, decides which row is last, because only the
        // visible rows are attached as children.
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation keeps each line attached to its row while item animations
            // move the row.
            int translation = Math.round(child.getTranslationY());
            if (position == 0 && showFirst) {
                // The line ends at the edge of the row's top margin, inside the band that
                // getItemOffsets reserved above the first row.
                int bottom = child.getTop() - params.topMargin + translation;
                drawLine(canvas, left, bottom - size, right, bottom);
            }
            if (hasLineBelow(position, count)) {
                // Starts just below the row's bottom margin, in the band reserved by
                // outRect.bottom.
                int top = child.getBottom() + params.bottomMargin + translation;
                drawLine(canvas, left, top, right, top + size);
            }
        }
    }

    private void drawLine(Canvas canvas, int left, int top, int right, int bottom) {
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /** Builds a DividerDecoration; the setters have several names, as callers use them. */
    public static class Builder {
        private int color = Color.LTGRAY;
        private int size = 1;
        private int marginLeft;
        private int marginRight;
        private boolean showFirst;
        private boolean showLast;
        private int style = STYLE_DEFAULT;

        // ---- colour

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder setColor(int color) {
            return color(color);
        }

        public Builder setDividerColor(int color) {
            return color(color);
        }

        public Builder dividerColor(int color) {
            return color(color);
        }

        // ---- thickness, in pixels

        public Builder size(int size) {
            // A negative thickness is stored as 0, which draws no lines and reserves no space.
            this.size = Math.max(0, size);
            return this;
        }

        public Builder setSize(int size) {
            return size(size);
        }

        public Builder height(int size) {
            return size(size);
        }

        public Builder setHeight(int size) {
            return size(size);
        }

        public Builder setDividerWidth(int size) {
            return size(size);
        }

        public Builder dividerHeight(int size) {
            return size(size);
        }

        // ---- insets from the edges, in pixels

        public Builder leftMargin(int margin) {
            this.marginLeft = margin;
            return this;
        }

        /**
         * Rounds to whole pixels, for example 12.5f becomes 13 and 12.4f becomes 12.
         */
        public Builder leftMargin(float margin) {
            return leftMargin(Math.round(margin));
        }

        public Builder setLeftMargin(int margin) {
            return leftMargin(margin);
        }

        public Builder setMarginLeft(int margin) {
            return leftMargin(margin);
        }

        /**
         * Always sets the left inset, whatever the layout direction.
         */
        public Builder setMarginStart(int margin) {
            return leftMargin(margin);
        }

        public Builder rightMargin(int margin) {
            this.marginRight = margin;
            return this;
        }

        public Builder rightMargin(float margin) {
            return rightMargin(Math.round(margin));
        }

        public Builder setRightMargin(int margin) {
            return rightMargin(margin);
        }

        /**
         * Always sets the right inset, whatever the layout direction.
         */
        public Builder setMarginEnd(int margin) {
            return rightMargin(margin);
        }

        /** The same inset on both sides. */
        public Builder inset(int margin) {
            return leftMargin(margin).rightMargin(margin);
        }

        // ---- first and last lines

        /** Lines above the first row and below the last, or neither. */
        public Builder drawEdges(boolean draw) {
            this.showFirst = draw;
            this.showLast = draw;
            return this;
        }

        public Builder setShowFirst(boolean show) {
            this.showFirst = show;
            return this;
        }

        public Builder setShowLast(boolean show) {
            this.showLast = show;
            return this;
        }

        public Builder setShowLastDivider(boolean show) {
            return setShowLast(show);
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        /**
         * Copies the current settings into a new decoration, so later builder calls do not change
         * decorations that were already built.
         */
        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
